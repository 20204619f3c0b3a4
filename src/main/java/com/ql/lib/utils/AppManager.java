package com.ql.lib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the app's open screens. Base activities add themselves on create and are removed when
 * finished through this class or destroyed; the top of the stack is the current activity.
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<FragmentActivity> activityStack = new Stack<>();
    /**
     * Set by the Application on create; used to start screens when no activity is open.
     */
    public Application mApplication;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(FragmentActivity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * The activity added last, or null when none is open.
     */
    public FragmentActivity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Finishes the current activity.
     */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        for (FragmentActivity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * The most recent open activity of the given class, or null.
     */
    public FragmentActivity findActivity(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            FragmentActivity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public void startActivity(Class<?> cls) {
        FragmentActivity current = currentActivity();
        startActivity(new Intent(current != null ? current : mApplication, cls));
    }

    /**
     * Starts from the current activity; with none open, from the application in a new task.
     */
    public void startActivity(Intent intent) {
        FragmentActivity current = currentActivity();
        if (current != null) {
            current.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(intent);
        }
    }

    public void finishAllActivity() {
        for (FragmentActivity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Closes every screen and ends the process.
     */
    public void AppExit(Context context) {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
