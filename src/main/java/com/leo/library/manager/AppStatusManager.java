/*
 * Holds one process-wide app status, created lazily through the holder class. It starts at
 * STATUS_RECYCLE (-1) until setAppStatus changes it, for example to STATUS_NORMAL (1); the field
 * is public, so it can also be written directly.
 */
package com.leo.library.manager;

public class AppStatusManager {

    public int appStatus = STATUS_RECYCLE;

    // APP正常运行
    public static final int STATUS_NORMAL = 1;
    // APP处于后台，并且被系统回收
    public static final int STATUS_RECYCLE = -1;


    private AppStatusManager() {
    }

    private static class SingletonHolder {
        private static AppStatusManager instance = new AppStatusManager();
    }

    public static AppStatusManager getInstance() {
        return SingletonHolder.instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

}
