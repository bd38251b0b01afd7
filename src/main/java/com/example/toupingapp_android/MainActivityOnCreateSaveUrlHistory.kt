package com.example.toupingapp_android

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * Puts url first, drops its older copy, keeps at most 20, and stores them under the key that
 * mainActivityOnCreateLoadUrlHistory reads.
 */
fun mainActivityOnCreateSaveUrlHistory(
    context: Context,
    urlHistory: MutableState<List<String>>,
    url: String
) {
    urlHistory.value = (listOf(url) + urlHistory.value.filter { it != url }).take(20)
    context.getSharedPreferences("cast_prefs", Context.MODE_PRIVATE).edit()
        .putString("url_history", urlHistory.value.joinToString("\n"))
        .apply()
}
