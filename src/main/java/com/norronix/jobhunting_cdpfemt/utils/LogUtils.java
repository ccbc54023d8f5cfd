package com.norronix.jobhunting_cdpfemt.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Logs msg under the simple class name of tag.
     */
    public static void showLog(Object tag, String msg) {
        Log.i(tag.getClass().getSimpleName(), msg);
    }
}
