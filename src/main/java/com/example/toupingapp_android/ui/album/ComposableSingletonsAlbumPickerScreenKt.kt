package com.example.toupingapp_android.ui.album

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * 单例管理
 */
object ComposableSingletonsAlbumPickerScreenKt {
    /**
     * 关闭图标
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "关闭",
            tint = Color.White
        )
    }
}
