/*
 * Supplies an index-only content-type lambda that always returns null, though it still reads
 * items[index], so a bad index throws.
 */
package com.example.toupingapp_android.ui.cast

import android.net.Uri

/**
 * 条目的 contentType，所有条目均为 null
 */
class ItemTypeLambda(private val items: List<Uri>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return invoke(index, items[index])
    }

    private operator fun invoke(index: Int, photo: Uri): Any? {
        return null
    }
}
