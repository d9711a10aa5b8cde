/*
 * Declares three callbacks: login success, login failure, and showSms with an int.
 */
package com.gallebex.house.view;

public interface LoginView {
    void showLoginSuccess();

    void showLoginFail();

    void showSms(int lastTime);
}
