package com.example.toupingapp_android.ui.profile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/**
 * 通过 ContentResolver 读取意见反馈图片。
 *
 * 解码图片 URI，供 FeedbackScreen 的缩略图展示。
 *
 * @param context Android 上下文。
 * @param uri 图片 URI。
 * @return 解码后的 Bitmap；无法打开或解码失败时返回 null。
 */
internal fun loadFeedbackBitmap(context: Context, uri: Uri): Bitmap? {
    return try {
        // openInputStream may return null, giving null here; use closes the stream even when
        // decoding throws.
        context.contentResolver.openInputStream(uri)?.use { stream ->
            BitmapFactory.decodeStream(stream)
        }
    } catch (_: Exception) {
        null
    }
}
