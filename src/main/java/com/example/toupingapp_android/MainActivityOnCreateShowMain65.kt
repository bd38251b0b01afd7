package com.example.toupingapp_android

import androidx.compose.runtime.MutableState

/**
 * Switches to the main screen, same as mainActivityOnCreateShowMain68.
 */
fun mainActivityOnCreateShowMain65(currentScreen: MutableState<String>) {
    currentScreen.value = "main"
}
