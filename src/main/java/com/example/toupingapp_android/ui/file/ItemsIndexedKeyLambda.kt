/*
 * Turns an index into a key by passing it and items[index] to key.
 */
package com.example.toupingapp_android.ui.file

internal class ItemsIndexedKeyLambda(
    private val key: (Int, DocItem) -> Any,
    private val items: List<DocItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
