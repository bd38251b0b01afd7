/*
 * Closes the login sheet by setting its visibility state to false.
 */
package com.example.toupingapp_android

import androidx.compose.runtime.MutableState

fun mainActivityOnCreateHideLoginSheet(
    showLoginSheet: MutableState<Boolean>
) {
    showLoginSheet.value = false
}
