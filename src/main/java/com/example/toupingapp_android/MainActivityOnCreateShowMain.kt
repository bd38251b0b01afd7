package com.example.toupingapp_android

import androidx.compose.runtime.MutableState

/**
 * Switches to the main screen.
 */
fun mainActivityOnCreateShowMain(currentScreen: MutableState<String>) {
    currentScreen.value = "main"
}
