/*
 * Static logging helpers over android.util.Log, all silenced when isDebug is false. Tag-taking
 * methods prefix the caller's tag with TAG plus "===>", and each message except those from loeE
 * passes through getMsg, which shortens it and hands the text to logListener before the platform
 * call.
 */
package com.galdania.cast.utils;

import android.util.Log;

public class CastLog {
    public interface onLogListener{
        void onLog(String logs);
    }
    public static final String TAG = "DmCastSdk";
    public static boolean isDebug = true;
    /**
     * Receives each piece of text getMsg passes on, including the split-off head of a long
     * message.
     */
    public static onLogListener logListener;
    public static void e(String s) {
        e(TAG, s);
    }

    public static void dt(String method, String s) {
        d(TAG, method + "====>>>" + s);
    }

    public static void i(String s) {
        i(TAG, s);
    }

    public static void w(String s) {
        w(TAG, s);
    }

    public static void w(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        msg = getMsg(tag, msg);
        tag = TAG + "===>" + tag;
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        msg = getMsg(tag, msg);
        tag = TAG + "===>" + tag;
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (!isDebug) {
            return;
        }
        msg = getMsg(tag, msg);
        tag = TAG + "===>" + tag;
        Log.e(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        msg = getMsg(tag, msg);
        tag = TAG + "===>" + tag;
        Log.i(tag, msg);
    }

    public static void d(String s) {
        if (!isDebug) {
            return;
        }
        // The length limit in getMsg is computed against TAG, not against this combined tag.
        String tag = TAG + "===>DmCastSdk";
        String msg = getMsg(TAG, s);

        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        msg = getMsg(tag, msg);
        tag = TAG + "===>" + tag;

        Log.d(tag, msg);
    }

    // Logs the leading part of an overlong message separately and returns the tail that fits.
    private static String getMsg(String tag, String msg) {
        // For tag "Net" the limit is 1998, so a 2500-character message logs its first 502
        // characters at debug level through d, which re-enters getMsg but fits, and returns the
        // last 1998.
        int maxLength = 2001 - tag.length();
        int msgLength = msg.length();
        int startIndex;
        if (msgLength > maxLength) {
            startIndex = msgLength - maxLength;

            String _msg = msg.substring(startIndex, msgLength);
            d(tag, msg.substring(0, startIndex));
            msg = _msg;
        }
        // Read once into a local so a concurrent reset of the field to null between the check and
        // the call cannot throw.
        onLogListener listener = logListener;
        if(listener != null){
            listener.onLog(msg);
        }
        return msg;
    }

    /**
     * @param e 调试日志
     */
    public static void wrapException(Exception e) {
        if (isDebug) {
            e.printStackTrace();
        }
    }

    /**
     * Writes with the bare TAG, skipping getMsg's splitting and the listener.
     */
    public static void loeE(String filename) {
        if (isDebug) {
            Log.d(TAG, filename);
        }
    }
}
