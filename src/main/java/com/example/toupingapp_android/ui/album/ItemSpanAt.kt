/*
 * Turns a per-item grid span function into a per-index one, passing the span scope through
 * unchanged and looking up items[index].
 */
package com.example.toupingapp_android.ui.album

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * An index outside items makes the list lookup throw instead of returning a span.
 */
internal class ItemSpanAt(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan by lambda@{ scope, index ->
    span(scope, items[index])
}
