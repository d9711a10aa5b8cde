package com.leo.library.widget.dialog.listener;

/**
 * Click on one of a dialog's buttons.
 */
public interface OnBtnClickL {
    void onBtnClick();
}
