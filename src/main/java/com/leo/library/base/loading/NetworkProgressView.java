/*
 * Callbacks that MainEnv uses to show or hide a loading indicator and to set whether a touch
 * cancels it.
 */
package com.leo.library.base.loading;

public interface NetworkProgressView {
    void showProgress(boolean isShow);

    void touchCancelable(boolean isCancelable);
}
