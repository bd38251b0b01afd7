/*
 * Moves shared URIs into the pending-cast and selected-image state and switches currentScreen to
 * "castConfirm". A null value is ignored, and an empty list is cleared without changing the
 * screen.
 */
package com.example.toupingapp_android

import android.net.Uri
import androidx.compose.runtime.MutableState

fun mainActivityOnCreateDispatchShareUris(
    receivedShareUris: MutableState<List<Uri>?>,
    pendingCastUris: MutableState<List<Uri>>,
    selectedImageUris: MutableState<List<Uri>>,
    currentScreen: MutableState<String>
) {
    val uris = receivedShareUris.value

    if (uris != null) {
        if (uris.isNotEmpty()) {
            pendingCastUris.value = uris
            selectedImageUris.value = uris
            currentScreen.value = "castConfirm"
        }
        // 无论列表是否为空，都清空变量，避免重复处理
        receivedShareUris.value = null
    }
}
