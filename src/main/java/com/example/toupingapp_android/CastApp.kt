package com.example.toupingapp_android

import android.app.Application

/**
 * Application subclass; onCreate currently only runs the framework's default setup.
 */
class CastApp : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
