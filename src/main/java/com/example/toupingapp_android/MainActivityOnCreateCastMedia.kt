package com.example.toupingapp_android

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.galdania.cast.CastTrigger
import com.gardelia.lib.screening.bean.MediaInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Plays the first of uris on the connected TV (local Uris reach it through the built-in web
 * server). With retry set, a failure is tried once more (see MainActivityOnCreateCastMediaCallback).
 */
fun onCreateCastMedia(
    activity: MainActivity,
    context: Context,
    castPaused: MutableState<Boolean>,
    castScope: CoroutineScope,
    uris: List<Uri>,
    isVideo: Boolean,
    retry: Boolean,
    onFinished: (Boolean) -> Unit
) {
    CastTrigger.getInstance().platform.startPlay(
        uris.first().toString(),
        if (isVideo) MediaInfo.TYPE_VIDEO else MediaInfo.TYPE_IMAGE,
        MainActivityOnCreateCastMediaCallback(onFinished, activity, context, castPaused, castScope, uris, isVideo, retry)
    )
}
