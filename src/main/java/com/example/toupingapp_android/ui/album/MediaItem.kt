package com.example.toupingapp_android.ui.album

import android.net.Uri

/**
 * 媒体数据类，包含视频标识
 */
data class MediaItem(
    val id: Long,
    val uri: Uri,
    val isVideo: Boolean
)
