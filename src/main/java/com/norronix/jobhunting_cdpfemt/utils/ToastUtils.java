package com.norronix.jobhunting_cdpfemt.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast helper for the whole app. A new message replaces the one still showing instead of
 * queueing behind it.
 */
public class ToastUtils {

    private static ToastUtils toastUtils;

    private Context context;
    private Toast toast;

    private ToastUtils() {
    }

    /**
     * Keeps the application context of the caller, so an activity passed here is not held.
     */
    public static ToastUtils getInstans(Context context) {
        if (toastUtils == null) {
            toastUtils = new ToastUtils();
        }
        toastUtils.context = context.getApplicationContext();
        return toastUtils;
    }

    public void show(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
