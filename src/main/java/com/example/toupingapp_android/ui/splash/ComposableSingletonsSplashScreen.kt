package com.example.toupingapp_android.ui.splash

import androidx.compose.runtime.Composable

/**
 * SplashScreen 的 Compose Lambda 单例。
 *
 * 提供以默认参数调用 SplashScreen 的无捕获 Compose Lambda。
 */
object ComposableSingletonsSplashScreen {
    /**
     * @property splashScreenLambda  调用 SplashScreen()（全部参数取默认值）的 Compose Lambda。
     */
    internal val splashScreenLambda: @Composable () -> Unit = { SplashScreen() }
}
