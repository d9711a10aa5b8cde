/*
 * Adds a tap-to-clear icon to a text field: the right compound drawable slot holds the clear
 * drawable only while the field is focused and non-empty. The constructor registers the view as
 * its own text watcher, so text changes and focus changes both run updateClearIcon. onTouchEvent
 * checks whether a lift lands inside the icon's column, then empties the text and fires the
 * callback stored by setClearBack.
 */
package com.leo.library.widget.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.leo.library.R;

/**
 * EditText with a clear button at its right end, shown while it has focus and text. Tapping the
 * button empties the field and calls the OnCancelButtonBack (or ClearBack) set with setClearBack.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    public interface OnCancelButtonBack {
        void onCancel();
    }

    /** Callback form with callClear(); it is an OnCancelButtonBack too. */
    public interface ClearBack extends OnCancelButtonBack {
        void callClear();

        /**
         * Lets a ClearBack be passed wherever an OnCancelButtonBack is expected, with onCancel
         * simply forwarding to callClear.
         */
        @Override
        default void onCancel() {
            callClear();
        }
    }

    private Drawable mClearDrawable;
    private OnCancelButtonBack mCancelBack;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable, so one given in XML takes the place of the default clear
        // icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.leo_edit_clear);
        }
        // setCompoundDrawables in updateClearIcon draws a drawable at its current bounds, so the
        // bounds are set once here to the intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        addTextChangedListener(this);
        updateClearIcon();
    }

    public void setClearBack(OnCancelButtonBack cancelBack) {
        mCancelBack = cancelBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is checked, and only while the icon is showing; every other event goes to
        // the normal editing handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon column runs from width minus total right padding (padding, drawable and
            // drawable padding) to width minus plain right padding, e.g. width 300 with paddings
            // 60 and 10 accepts x from 240 to 290.
            int left = getWidth() - getTotalPaddingRight();
            if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
                // Emptying the text runs onTextChanged, which hides the icon again.
                setText("");
                if (mCancelBack != null) {
                    mCancelBack.onCancel();
                }
                // Returning true keeps this lift from reaching the default editing handling.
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
        // Rebuilt from current focus and text each time, while the other three drawable slots keep
        // whatever they already hold.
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
