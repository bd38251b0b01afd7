/*
 * Loads URL history that is stored as newline-separated text in cast_prefs.
 */
package com.example.toupingapp_android

import android.content.Context
import androidx.compose.runtime.MutableState

fun mainActivityOnCreateLoadUrlHistory(
    context: Context,
    urlHistory: MutableState<List<String>>
) {
    val prefs = context.getSharedPreferences("cast_prefs", Context.MODE_PRIVATE)
    val historyString = prefs.getString("url_history", "") ?: ""
    // Blank lines are dropped before take(20), so a missing key (default "") yields an empty list.
    urlHistory.value =
        historyString.split("\n").filter { line -> line.isNotBlank() }.take(20)
}
