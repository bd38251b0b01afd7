package com.example.toupingapp_android.ui.file

import android.net.Uri

/**
 * 数据模型
 */
data class DocItem(
    val uri: Uri,
    val name: String,
    val mimeType: String,
    val size: Long,
    val dateModified: Long
)
