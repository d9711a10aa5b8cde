/*
 * Keeps the caller's text in mOriginal and rebuilds what is shown during measuring, whenever the
 * usable width differs from the last width it built for. display decides from a layout of the
 * plain string whether the text fits three lines. Longer text becomes TextViewSpanUtil's folded
 * form or the full text with a coloured tip. Clicks and setExpand flip the state and reset the
 * remembered width, which forces a rebuild on the next measure.
 */
package com.gallebex.house.witger;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.gallebex.house.utils.TextViewSpanUtil;

/**
 * Text folded to three lines ending in "…展开" when it needs more; expanded it shows everything
 * followed by " 收起". A click on the view switches between the two (setExpand sets the state).
 */
public class SpannableFoldTextView extends AppCompatTextView {

    static final int MAX_LINES = 3;
    static final String FOLD_TIP = "展开";
    static final String EXPAND_TIP = " 收起";
    private static final int TIP_COLOR = 0xFF527CEA;

    private CharSequence mOriginal;
    private boolean mExpand;
    /**
     * True only while onMeasure sets the built text, so setText does not overwrite mOriginal with
     * it.
     */
    private boolean mInternalSet;
    /**
     * -1 means no text has been built for the current content and state yet.
     */
    private int mShownWidth = -1;

    public SpannableFoldTextView(Context context) {
        this(context, null);
    }

    public SpannableFoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
        mShownWidth = -1;
        requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mInternalSet) {
            mOriginal = text == null ? "" : text;
            mShownWidth = -1;
        }
        super.setText(text, type);
    }

    @Override
    public boolean performClick() {
        setExpand(!mExpand);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            // Unspecified or non-positive widths skip the rebuild, and the view shows whatever
            // text was last set.
            if (width > 0 && width != mShownWidth) {
                mShownWidth = width;
                mInternalSet = true;
                setText(display(mOriginal, getPaint(), width, mExpand));
                mInternalSet = false;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** What the view shows for the text at this width, folded or expanded. */
    static CharSequence display(CharSequence text, TextPaint paint, int width, boolean expand) {
        String content = text.toString();
        Layout layout = StaticLayout.Builder.obtain(content, 0, content.length(), paint, width).build();
        // Up to three lines the original text is returned unchanged, with no tip.
        if (layout.getLineCount() <= MAX_LINES) {
            return text;
        }
        if (!expand) {
            // Passes the line limit, the "展开" tip and its colour.
            return TextViewSpanUtil.fold(content, paint, width, MAX_LINES, FOLD_TIP, TIP_COLOR);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = builder.length();
        builder.append(EXPAND_TIP);
        builder.setSpan(new ForegroundColorSpan(TIP_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
