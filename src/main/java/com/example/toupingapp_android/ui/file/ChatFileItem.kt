package com.example.toupingapp_android.ui.file

import android.net.Uri

/**
 * 数据模型
 */
data class ChatFileItem(val uri: Uri, val thumbnailUri: Uri?)
