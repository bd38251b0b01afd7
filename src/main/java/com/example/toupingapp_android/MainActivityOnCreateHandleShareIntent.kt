/*
 * Copies URIs from an ACTION_SEND or ACTION_SEND_MULTIPLE intent into receivedShareUris for
 * dispatch. Other actions and a null intent leave the state untouched.
 */
package com.example.toupingapp_android

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState

fun MainActivity.mainActivityOnCreateHandleShareIntent(
    receivedShareUris: MutableState<List<Uri>?>
) {
    val intent = intent ?: return

    if (intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE) {
        receivedShareUris.value = getUrisFromShareIntent(intent)
        // 替换为空 Intent，避免重复处理同一分享内容
        this.intent = Intent()
    }
}
