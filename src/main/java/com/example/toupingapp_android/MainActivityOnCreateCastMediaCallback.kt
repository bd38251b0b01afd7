/*
 * Cast-start callback: on success it clears castPaused and then reports true through onFinished.
 * On failure it either reports false, or, when retry is set, waits 600 ms in castScope and calls
 * onCreateCastMedia again with the same arguments but retry set to false.
 */
package com.example.toupingapp_android

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.galdania.cast.listener.DmCastStartCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivityOnCreateCastMediaCallback(
    private val onFinished: (Boolean) -> Unit,
    private val activity: MainActivity,
    private val context: Context,
    private val castPaused: MutableState<Boolean>,
    private val castScope: CoroutineScope,
    private val uris: List<Uri>,
    private val isVideo: Boolean,
    private val retry: Boolean
) : DmCastStartCallBack {
    override fun onSuccess() {
        // castPaused is reset before onFinished runs, so the caller already sees it false.
        castPaused.value = false
        onFinished(true)
    }
    override fun onFail(code: Int, msg: String?) {
        if (retry) {
            // 失败后稍等再重试一次，重试时不再允许继续重试
            castScope.launch {
                delay(600)
                onCreateCastMedia(activity, context, castPaused, castScope, uris, isVideo, false, onFinished)
            }
        } else {
            onFinished(false)
        }
    }
}
