package com.example.toupingapp_android

import android.app.Application
import com.common.XXCA.base.OAAPP
import com.galdania.cast.CastTrigger

/**
 * Application subclass; onCreate sets up the global context and the cast SDK (platform and DLNA).
 */
class CastApp : Application() {
    override fun onCreate() {
        super.onCreate()
        OAAPP.init(this)
        CastTrigger.getInstance().initSdk(this)
        CastTrigger.getInstance().registerPlatform()
    }
}
