package com.gallebex.house.witger;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text that shows at most three lines, with a "全文" switch under it when it is longer; the
 * switch expands it to all lines and reads "收起" until tapped again.
 */
public class MyCollapsibleTextView extends LinearLayout {

    private static final int MAX_LINES = 3;

    private final TextView mContent;
    private final TextView mSwitch;
    private boolean mExpanded;

    public MyCollapsibleTextView(Context context) {
        this(context, null);
    }

    public MyCollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new TextView(context);
        mContent.setTextColor(Color.parseColor("#333333"));
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSwitch = new TextView(context);
        mSwitch.setTextColor(Color.parseColor("#527CEA"));
        mSwitch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSwitch.setVisibility(GONE);
        mSwitch.setOnClickListener(v -> {
            mExpanded = !mExpanded;
            apply();
        });
        addView(mSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFullString(String text) {
        mExpanded = false;
        mContent.setMaxLines(Integer.MAX_VALUE);
        mContent.setEllipsize(null);
        mContent.setText(text);
        mSwitch.setVisibility(GONE);
        // The line count is known once the text has been laid out at the view's width.
        mContent.post(() -> {
            if (mContent.getLineCount() > MAX_LINES) {
                mSwitch.setVisibility(View.VISIBLE);
                apply();
            }
        });
    }

    private void apply() {
        mContent.setMaxLines(mExpanded ? Integer.MAX_VALUE : MAX_LINES);
        mContent.setEllipsize(mExpanded ? null : TextUtils.TruncateAt.END);
        mSwitch.setText(mExpanded ? "收起" : "全文");
    }
}
