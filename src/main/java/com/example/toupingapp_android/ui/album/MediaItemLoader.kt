/*
 * Builds the album's media list from MediaStore, reading only row IDs. The current mediaTab value,
 * read when the loader is invoked, picks between the images and videos collections. Each row
 * becomes a MediaItem holding the ID, a content URI built from it, and a flag set only for videos.
 */
package com.example.toupingapp_android.ui.album

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class MediaItemLoader(
    private val context: Context,
    private val mediaTab: MutableState<Int>
) : suspend (CoroutineScope) -> List<MediaItem> {

    override suspend operator fun invoke(scope: CoroutineScope): List<MediaItem> {
        // If the query returns null, this list stays empty and is returned as is.
        val list = mutableListOf<MediaItem>()
        // Tab 0 lists images, any other tab lists videos
        if (mediaTab.value == 0) {
            // Only the _ID column is fetched, and DATE_ADDED DESC puts the newest images first;
            // use closes the cursor even if reading throws.
            context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID),
                null, null,
                "${MediaStore.Images.Media.DATE_ADDED} DESC"
            )?.use { cursor ->
                val col = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(col)
                    // Appending the ID to the collection URI gives the item's content URI, so ID
                    // 42 becomes the images URI followed by /42.
                    val uri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id.toString()
                    )
                    // The false flag marks this entry as coming from the images collection.
                    list.add(MediaItem(id, uri, false))
                }
            }
        } else {
            // This mirrors the image branch against the video collection, again newest first.
            context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Video.Media._ID),
                null, null,
                "${MediaStore.Video.Media.DATE_ADDED} DESC"
            )?.use { cursor ->
                val col = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(col)
                    val uri = Uri.withAppendedPath(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        id.toString()
                    )
                    // The true flag marks entries read from the video collection.
                    list.add(MediaItem(id, uri, true))
                }
            }
        }
        return list
    }
}
