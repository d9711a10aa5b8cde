/*
 * Keeps the running application in a static field for getContext and sets the HTTP service's base
 * address in onCreate; init creates the QuickLogin instance only when it is called.
 */
package com.gallebex.house.base;

import android.content.Context;

import com.leo.library.base.BaseApplication;
import com.leo.library.net.HttpService;
import com.netease.nis.quicklogin.QuickLogin;

/**
 * 应用入口。接口地址取系统属性 house.stub.url（指向后台替身），未设置时用正式地址；
 * 需要用户同意隐私政策后才能初始化的 SDK 放在 init() 中，由 GuideActivity 调用。
 */
public class AppApplication extends BaseApplication {
    private static AppApplication instance;

    public QuickLogin mQuickLogin;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        HttpService.init(System.getProperty("house.stub.url", "https://api-main.example/"), null, false);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    public void init() {
        mQuickLogin = QuickLogin.getInstance(this, Constants.APP_BUSINESSID);
    }
}
