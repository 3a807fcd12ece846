/*
 * Passes the tag, message and optional throwable straight to android.util.Log, at info or error
 * level.
 */
package com.pelmetia.sdk.core.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
