/*
 * Turns a per-item key function into a per-index one by reading items[index].
 */
package com.example.toupingapp_android.ui.album

internal class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? by { index -> key(items[index]) }
