/*
 * Keeps a process-wide stack of live activities so screens can be finished one at a time, by
 * class, or all at once. addActivity lazily creates the shared stack and has to run before the
 * other methods read it. topActivity and removeActivity take entries out, and exitAllActivity
 * keeps finishing whatever is on top until the stack is empty.
 */
package com.norronix.jobhunting_cdpfemt.utils;

import android.app.Activity;

import java.util.Stack;

@SuppressWarnings("all")
public class MyActivityManager {
    private static Stack<Activity> activityStack;
    private static MyActivityManager instance;

    private MyActivityManager() {
    }

    public static MyActivityManager getMyActivityManager() {
        synchronized (Object.class) {
            if (instance == null) {
                instance = new MyActivityManager();
            }
        }

        return instance;
    }

    public void topActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    public Activity currentActivity() {
        Activity activity = null;

        if (!activityStack.empty()) {
            activity = activityStack.lastElement();
        }

        return activity;
    }

    public void addActivity(Activity activity) {
        synchronized (Activity.class) {
            if (activityStack == null) {
                activityStack = new Stack<>();
            }
        }

        // Any earlier entry of the same runtime class is finished but left in the stack, and the
        // new activity is then pushed on top.
        for (int i = 0; i < activityStack.size(); i++) {
            Activity oldActivity = activityStack.get(i);

            if (oldActivity.getClass().equals(activity.getClass())) {
                oldActivity.finish();
            }
        }

        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void exitAllActivity() {
        Activity activity = currentActivity();

        // The loop ends because topActivity removes each activity it finishes, shrinking the stack
        // until currentActivity returns null.
        while (activity != null) {
            topActivity(activity);
            activity = currentActivity();
        }
    }

    public void exitActivity(Class<? extends Activity> clazz) {
        Activity activity = null;
        // Scans from the bottom, logging each class name, and stops at the first exact class-name
        // match. When nothing matches, activity is reset to null and nothing is finished.
        for (int i = 0; i < activityStack.size(); i++) {
            activity = activityStack.get(i);
            LogUtils.showLog(this, activity.getClass().getName());
            if (activity.getClass().getName().equals(clazz.getName())) {
                break;
            } else {
                activity = null;
            }
        }
        if (activity != null) {
            topActivity(activity);
        }
    }
}
