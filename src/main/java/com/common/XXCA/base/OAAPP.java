/*
 * Keeps an Application stored by init and hands it back as a Context; getContext returns null
 * until init runs.
 */
package com.common.XXCA.base;

import android.app.Application;
import android.content.Context;

public class OAAPP {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Context getContext() {
        return sApp;
    }
}
