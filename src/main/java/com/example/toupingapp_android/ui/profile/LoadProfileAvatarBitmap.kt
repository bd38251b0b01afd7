package com.example.toupingapp_android.ui.profile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/**
 * 通过 ContentResolver 读取头像 Bitmap。
 *
 * 解码 Uri 图片供 ProfileDetailScreen 的头像展示。
 *
 * @param context Android 上下文。
 * @param avatarUri 头像图片 URI。
 * @return 解码后的 Bitmap；无法打开或解码失败时返回 null。
 */
internal fun loadProfileAvatarBitmap(context: Context, avatarUri: Uri): Bitmap? {
    // The caught Exception covers a missing file or denied permission; OutOfMemoryError is an
    // Error, so it still propagates.
    return try {
        context.contentResolver.openInputStream(avatarUri)?.use { stream ->
            BitmapFactory.decodeStream(stream)
        }
    } catch (_: Exception) {
        null
    }
}
