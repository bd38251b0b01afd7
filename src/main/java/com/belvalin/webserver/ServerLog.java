/*
 * Writes server messages to Android's debug log under the fixed tag ServerLog.
 */
package com.belvalin.webserver;

import android.util.Log;

public class ServerLog {
    public static final String TAG = "ServerLog";

    public static void showLog(final String log) {

        Log.d(TAG, log);
    }
}
