/*
 * Returned from a DisposableEffect so that when the effect leaves composition, the lifecycle
 * observer is removed from the activity rather than left registered.
 */
package com.example.toupingapp_android.ui.cast

import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver

/**
 * 释放时移除生命周期观察者
 */
class ObserverDisposable(
    private val activity: ComponentActivity,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    /**
     * 移除监听器
     */
    override fun dispose() {
        activity.lifecycle.removeObserver(observer)
    }
}
