/*
 * Binds a fixed index into a no-argument callback, such as a click handler, that passes it to
 * onSelectIndex.
 */
package com.example.toupingapp_android.ui.cast

/**
 * 选择指定索引对应的图片
 */
internal class SelectIndexAction(
    private val onSelectIndex: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        invoke(index)
    }

    private operator fun invoke(index: Int) {
        onSelectIndex(index)
    }
}
