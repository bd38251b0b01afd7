/*
 * Thin static wrappers that pass tag and message unchanged to android.util.Log at debug, info and
 * error level.
 */
package com.common.XXCA.utils.log;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String log){
        Log.d(tag, log);
    }

    public static void i(String tag, String log){
        Log.i(tag, log);
    }

    public static void e(String tag, String log){
        Log.e(tag, log);
    }
}
