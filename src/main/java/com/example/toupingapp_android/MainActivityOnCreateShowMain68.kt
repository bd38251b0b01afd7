package com.example.toupingapp_android

import androidx.compose.runtime.MutableState

/**
 * Switches to the main screen, same as mainActivityOnCreateShowMain65.
 */
fun mainActivityOnCreateShowMain68(currentScreen: MutableState<String>) {
    currentScreen.value = "main"
}
