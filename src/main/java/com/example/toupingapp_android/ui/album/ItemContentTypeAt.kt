/*
 * Turns a per-item content-type function into a per-index one by looking up items[index].
 */
package com.example.toupingapp_android.ui.album

internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? by { index -> contentType(items[index]) }
