/*
 * Suspends for 800 ms, then always reports a successful connection result.
 */
package com.example.toupingapp_android

import kotlinx.coroutines.delay

suspend fun mainActivityOnCreateConnectResult(onResult: (Boolean) -> Unit) {
    delay(800) // 延迟后再回调连接结果
    onResult(true)
}
