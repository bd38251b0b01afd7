/*
 * Turns an (index, Uri) key function into an index-only one by looking up each index's Uri in
 * items.
 */
package com.example.toupingapp_android.ui.cast

import android.net.Uri

/**
 * 通过传入的 key 函数，为指定索引的条目生成 key
 */
class ItemKeyLambda(
    private val key: (Int, Uri) -> Any,
    private val items: List<Uri>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return invoke(index, items[index])
    }

    private operator fun invoke(index: Int, photo: Uri): Any {
        return key(index, photo)
    }
}
