package com.example.toupingapp_android.ui.phonehome

import androidx.compose.runtime.Composable

/**
 * PhoneHomeScreen 的 Compose Lambda 单例。
 *
 * 提供以默认参数调用 PhoneHomeScreen 的无捕获 Compose Lambda。
 */
object ComposableSingletonsPhoneHomeScreen {
    /**
     * @property phoneHomeScreenLambda  调用 PhoneHomeScreen()（全部参数取默认值）的 Compose Lambda。
     */
    internal val phoneHomeScreenLambda: @Composable () -> Unit = { PhoneHomeScreen() }
}
