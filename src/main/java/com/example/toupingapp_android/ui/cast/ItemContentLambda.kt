/*
 * Draws one lazy-list cell: it takes the Uri at the given index and shows its thumbnail in a 48dp
 * rounded box. The caller holds the selection. The box turns blue only when index equals
 * currentIndex, and a tap hands the index back through onSelectIndex.
 */
package com.example.toupingapp_android.ui.cast

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.toupingapp_android.ui.album.MediaThumbnail

class ItemContentLambda(
    private val items: List<Uri>,
    private val currentIndex: Int,
    private val onSelectIndex: (Int) -> Unit,
    private val isVideo: Boolean
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or this lookup throws.
        val photo = items[index]
        val thumbSize = 48.dp
        // With currentIndex 2, only cell 2 is blue, and a value outside the list highlights no
        // cell.
        val isSelected = index == currentIndex
        val selectedBg = Color(0xFF007AFF)
        val unselectedBg = Color(0xFFE8E8E8)

        val modifier = Modifier
            .size(thumbSize)
            .clip(RoundedCornerShape(8.dp))
            .background(
                color = if (isSelected) selectedBg else unselectedBg
            )
            .clickable {
                onSelectIndex(index)
            }
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            MediaThumbnail(
                uri = photo,
                isVideo = isVideo,
            )
        }
    }
}
