package com.example.toupingapp_android

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.IntentCompat
import com.example.toupingapp_android.ui.album.AlbumPickerScreen
import com.example.toupingapp_android.ui.cast.CastConfirmScreen
import com.example.toupingapp_android.ui.file.DocumentCastScreen
import com.example.toupingapp_android.ui.login.RegisterScreen
import com.example.toupingapp_android.ui.phonehome.PhoneHomeScreen
import com.example.toupingapp_android.ui.splash.SplashScreen
import com.example.toupingapp_android.ui.url.CastUrlScreen
import com.example.toupingapp_android.ui.wallpaper.WallpaperScreen
import com.galdania.cast.bean.DmDeviceInfo
import java.net.URLConnection

// 是否启用登录界面
private const val ENABLE_LOGIN_UI = false

class MainActivity : ComponentActivity() {

    // 其他应用分享进来的文件，进入主界面后转到投屏页
    private val receivedShareUris = mutableStateOf<List<Uri>?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivityOnCreateHandleShareIntent(receivedShareUris)
        setContent {
            val context = LocalContext.current
            val currentScreen = remember { mutableStateOf("splash") }
            val pendingCastUris = remember { mutableStateOf<List<Uri>>(emptyList()) }
            val selectedImageUris = remember { mutableStateOf<List<Uri>>(emptyList()) }
            val castIsVideo = remember { mutableStateOf(false) }
            val albumTab = remember { mutableStateOf(0) }
            val showLoginSheet = remember { mutableStateOf(ENABLE_LOGIN_UI) }
            val urlHistory = remember { mutableStateOf<List<String>>(emptyList()) }
            val castPaused = remember { mutableStateOf(false) }
            val connectedDevice = remember { mutableStateOf<DmDeviceInfo?>(null) }
            val castScope = rememberCoroutineScope()

            // 进入投屏页：待投屏的文件及是否为视频
            fun showCastConfirm(uris: List<Uri>, isVideo: Boolean) {
                pendingCastUris.value = uris
                selectedImageUris.value = uris
                castIsVideo.value = isVideo
                currentScreen.value = "castConfirm"
            }

            LaunchedEffect(Unit) {
                mainActivityOnCreateLoadUrlHistory(context, urlHistory)
            }
            // 同意隐私协议之后才处理分享
            LaunchedEffect(receivedShareUris.value, currentScreen.value == "splash") {
                if (currentScreen.value == "splash") return@LaunchedEffect
                receivedShareUris.value?.firstOrNull()?.let {
                    castIsVideo.value = contentResolver.getType(it)?.startsWith("video/") == true
                }
                mainActivityOnCreateDispatchShareUris(receivedShareUris, pendingCastUris, selectedImageUris, currentScreen)
            }
            BackHandler(currentScreen.value !in listOf("splash", "main", "castConfirm")) {
                mainActivityOnCreateShowMain(currentScreen)
            }

            when (currentScreen.value) {
                "splash" -> SplashScreen(
                    onAgree = { mainActivityOnCreateShowMain(currentScreen) },
                    onReject = { finish() }
                )
                "main" -> PhoneHomeScreen(
                    onAlbumCast = { albumTab.value = 0; currentScreen.value = "album" },
                    onVideoCast = { albumTab.value = 1; currentScreen.value = "album" },
                    onUrlCast = { currentScreen.value = "url" },
                    onWallpaperCast = { currentScreen.value = "wallpaper" },
                    onDocumentCast = { currentScreen.value = "document" }
                )
                "album" -> AlbumPickerScreen(
                    initialTab = albumTab.value,
                    onClose = { mainActivityOnCreateShowMain(currentScreen) },
                    onConfirm = { uris, isVideo -> showCastConfirm(uris, isVideo) }
                )
                "castConfirm" -> CastConfirmScreen(
                    activity = this,
                    uris = pendingCastUris.value,
                    isVideo = castIsVideo.value,
                    castPaused = castPaused,
                    castScope = castScope,
                    onConnectChanged = { connectedDevice.value = it },
                    onLeave = { mainActivityOnCreateShowMain(currentScreen) }
                )
                "url" -> CastUrlScreen(
                    history = urlHistory.value,
                    // 没有连接电视时 onCast 先到投屏页选择电视，所以总能投屏
                    canCast = true,
                    onCast = { url ->
                        val uris = listOf(Uri.parse(url))
                        val isVideo = URLConnection.guessContentTypeFromName(url)?.startsWith("image/") != true
                        if (connectedDevice.value?.isConnected == true) {
                            onCreateCastMedia(this, context, castPaused, castScope, uris, isVideo, true) { success ->
                                Toast.makeText(context, if (success) "投屏成功" else "投屏失败", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // 还没有连接电视：先到投屏页选择电视
                            showCastConfirm(uris, isVideo)
                        }
                    },
                    onBack = { mainActivityOnCreateShowMain(currentScreen) },
                    onSaveHistory = { url -> mainActivityOnCreateSaveUrlHistory(context, urlHistory, url) }
                )
                "wallpaper" -> WallpaperScreen(
                    onBack = { mainActivityOnCreateShowMain(currentScreen) },
                    onCast = { ids -> showCastConfirm(ids.map { Uri.parse("android.resource://$packageName/$it") }, false) }
                )
                "document" -> DocumentCastScreen(
                    onBack = { mainActivityOnCreateShowMain(currentScreen) },
                    onCast = { uris -> showCastConfirm(uris, false) }
                )
            }
            if (ENABLE_LOGIN_UI && showLoginSheet.value) {
                RegisterScreen(
                    onBack = { mainActivityOnCreateHideLoginSheet(showLoginSheet) },
                    onRegister = { _, _ -> mainActivityOnCreateHideLoginSheet(showLoginSheet) }
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        mainActivityOnCreateHandleShareIntent(receivedShareUris)
    }

    /**
     * The shared files of ACTION_SEND (one) or ACTION_SEND_MULTIPLE (several), from EXTRA_STREAM.
     */
    fun getUrisFromShareIntent(intent: Intent): List<Uri> =
        if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
            IntentCompat.getParcelableArrayListExtra(intent, Intent.EXTRA_STREAM, Uri::class.java).orEmpty()
        } else {
            listOfNotNull(IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java))
        }
}
