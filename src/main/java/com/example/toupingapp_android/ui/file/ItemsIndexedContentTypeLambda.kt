package com.example.toupingapp_android.ui.file

internal class ItemsIndexedContentTypeLambda(
    private val items: List<DocItem>,
) : (Int) -> Any? {
    // Default content type: the item is read, but every entry gets null.
    override fun invoke(index: Int): Any? {
        // Still throws for an out-of-range index, like the key lambda.
        items[index]
        return null
    }
}
