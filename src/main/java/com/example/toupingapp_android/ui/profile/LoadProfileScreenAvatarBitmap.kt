package com.example.toupingapp_android.ui.profile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/**
 * 通过 ContentResolver 读取头像 Bitmap。
 *
 * 解码 Uri 图片供 ProfileScreen 展示用户头像。
 *
 * @param context Android 上下文。
 * @param avatarUri 头像图片 URI。
 * @return 解码后的 Bitmap；无法打开或解码失败时返回 null。
 */
internal fun loadProfileScreenAvatarBitmap(context: Context, avatarUri: Uri): Bitmap? {
    return try {
        // decodeStream returns null rather than throwing for data it cannot decode, so callers
        // must handle null either way.
        context.contentResolver.openInputStream(avatarUri)?.use { stream ->
            BitmapFactory.decodeStream(stream)
        }
    } catch (_: Exception) {
        null
    }
}
