/*
 * Entry point that owns the single cast platform. Callers run initSdk to store the Application,
 * then registerPlatform, which creates a ClingPlatform and initialises it with that Application.
 * When the platform later reports readiness through BasePlatform.setInitSuccess, it reads the init
 * callback back from here through getCallBack.
 */
package com.galdania.cast;

import android.app.Application;

import com.galdania.cast.listener.DmCastInitCallBack;
import com.galdania.cast.platform.BasePlatform;
import com.galdania.cast.platform.ClingPlatform;
import com.galdania.cast.utils.CastLog;

/**
 * CastTrigger
 * <p>
 * 投屏模块入口类
 */
public class CastTrigger {

    private Application mCtx;
    private BasePlatform platform;
    private DmCastInitCallBack callBack;

    /**
     * If the platform already reports success, the callback fires at once and is not stored.
     * Otherwise it is kept for setInitSuccess to invoke, and it replaces any callback stored
     * earlier.
     */
    public void setInitCallBack(DmCastInitCallBack callBack) {
        if (platform != null && platform.isInitSuccess()) {
            callBack.onSuccess();
        } else {
            this.callBack = callBack;
        }
    }

    public DmCastInitCallBack getCallBack() {
        return this.callBack;
    }

    private CastTrigger() {
    }

    public static CastTrigger getInstance() {
        return CastTriggerHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is built the first time getInstance touches this nested class.
     */
    private static class CastTriggerHolder {
        private static final CastTrigger INSTANCE = new CastTrigger();
    }

    /**
     * 针对单独一个平台投屏初始化
     */
    public void initSdk(Application application) {
        mCtx = application;
        CastLog.d("CastTrigger", "CastTrigger#initSdk");
    }

    /**
     * This must follow initSdk, because platform.init receives mCtx, which is still null before
     * then. A second call keeps the first platform.
     */
    public void registerPlatform() {
        if (platform != null) {
            //已经注册过了，不允许注册多个
            return;
        }
        platform = new ClingPlatform();
        platform.init(mCtx);
    }

    public BasePlatform getPlatform() {
        return platform;
    }
}
