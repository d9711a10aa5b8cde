/*
 * Gives an REditText the same tap-to-clear icon as ClearEditText, but with no callback: the right
 * drawable slot holds the clear icon only while the field is focused and non-empty. The view
 * watches its own text, so typing and focus changes both call updateClearIcon. onTouchEvent
 * empties the field when a lift lands inside the icon's column.
 */
package com.leo.library.widget.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ruffian.library.widget.REditText;
import androidx.core.content.ContextCompat;

import com.leo.library.R;

/**
 * REditText with a clear button at its right end, shown while it has focus and text. Tapping the
 * button empties the field.
 */
public class ClearREditText extends REditText implements TextWatcher {

    private Drawable mClearDrawable;

    public ClearREditText(Context context) {
        this(context, null);
    }

    public ClearREditText(Context context, AttributeSet attrs) {
        // Unlike ClearEditText, the two-argument super constructor is used, so REditText picks its
        // own default style.
        super(context, attrs);
        // A right drawable given in XML replaces the default icon; its bounds must be set for
        // setCompoundDrawables to draw it.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.leo_edit_clear);
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        addTextChangedListener(this);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int left = getWidth() - getTotalPaddingRight();
            // The column lies between width minus total right padding and width minus right
            // padding, covering the icon plus its drawable padding.
            if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], show ? mClearDrawable : null, d[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateClearIcon();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
