package com.ql.lib.userconfig;

/**
 * Holds the app's start state: the splash sets 1 once the app has started normally.
 */
public class AppStatusManager {
    private static AppStatusManager instance;

    private int appStatus;

    public static synchronized AppStatusManager getInstance() {
        if (instance == null) {
            instance = new AppStatusManager();
        }
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
