package com.example.toupingapp_android.ui.cast

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.example.toupingapp_android.MainActivity
import com.example.toupingapp_android.MainActivityOnCreateSeekCastCallback
import com.example.toupingapp_android.mainActivityOnCreateConnectResult
import com.example.toupingapp_android.onCreateCastMedia
import com.galdania.cast.CastTrigger
import com.galdania.cast.bean.DmDeviceInfo
import com.galdania.cast.listener.DmDeviceConnectListener
import com.galdania.cast.listener.DmPositionCallback
import com.gardelia.lib.screening.bean.ClingDeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val SCENE = "cast_confirm"

/**
 * 投屏页：列出局域网内的电视，点选连接后播放当前项；缩略图条切换投屏内容，
 * 暂停 / 继续、进度与快退快进；退出时停止播放并断开电视
 */
@Composable
fun CastConfirmScreen(
    activity: MainActivity,
    uris: List<Uri>,
    isVideo: Boolean,
    castPaused: MutableState<Boolean>,
    castScope: CoroutineScope,
    onConnectChanged: (DmDeviceInfo?) -> Unit,
    onLeave: () -> Unit
) {
    val platform = CastTrigger.getInstance().platform
    var devices by remember { mutableStateOf<List<DmDeviceInfo>>(emptyList()) }
    var connected by remember { mutableStateOf<DmDeviceInfo?>(null) }
    var currentIndex by remember { mutableStateOf(0) }
    var status by remember { mutableStateOf("") }
    var position by remember { mutableStateOf("0:00:00") }
    var duration by remember { mutableStateOf("0:00:00") }

    fun castCurrent() {
        status = "正在投屏…"
        onCreateCastMedia(activity, activity, castPaused, castScope, listOf(uris[currentIndex]), isVideo, true) { success ->
            status = if (success) "正在播放" else "投屏失败"
            if (!success) Toast.makeText(activity, "投屏失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }

    val onSelectIndex: (Int) -> Unit = { index ->
        currentIndex = index
        if (connected != null) castCurrent()
    }

    fun leave() {
        platform.stop()
        platform.disConnect()
        onLeave()
    }

    // 监听设备变化（回调来自工作线程，切回主线程更新），离开时注销并停止搜索
    DisposableEffect(Unit) {
        platform.registerDeviceOnLineListener(SCENE) { list -> activity.runOnUiThread { devices = list } }
        onDispose {
            platform.unRegisterDeviceOnLineListener(SCENE)
            platform.stopBrowser()
        }
    }
    // 每次回到前台都重新搜索；加入观察者时就会收到 ON_RESUME，开始第一次搜索
    DisposableEffect(activity) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) platform.startBrowser()
        }
        activity.lifecycle.addObserver(observer)
        ObserverDisposable(activity, observer)
    }
    // 连接后每秒查询一次播放进度
    LaunchedEffect(connected) {
        while (connected != null) {
            platform.getPositionInfo(object : DmPositionCallback {
                override fun onPosition(relTime: String, trackDuration: String) {
                    position = relTime
                    duration = trackDuration
                }

                override fun onError() {}
            })
            delay(1000)
        }
    }
    BackHandler { leave() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        BackTitleBar(title = "选择电视", onBack = { leave() })

        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (devices.isEmpty()) {
                item {
                    Text(
                        text = "正在搜索电视…\n请确认手机和电视连接同一个 Wi-Fi",
                        color = Color(0xFF999999),
                        fontSize = 14.sp
                    )
                }
            }
            items(devices) { device ->
                val isConnected = device.device == connected?.device
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (isConnected) Color(0xFFE3F2FD) else Color(0xFFF5F5F5))
                        .clickable {
                            platform.startConnect(device, object : DmDeviceConnectListener {
                                override fun onConnect(deviceInfo: DmDeviceInfo, statusCode: Int) {
                                    connected = deviceInfo
                                    onConnectChanged(deviceInfo)
                                    castScope.launch {
                                        mainActivityOnCreateConnectResult { success -> if (success) castCurrent() }
                                    }
                                }

                                override fun onDisconnect(deviceInfo: DmDeviceInfo, statusCode: Int) {
                                    if (connected == deviceInfo) connected = null
                                    onConnectChanged(null)
                                }
                            })
                        }
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(text = (device.deviceInfo as ClingDeviceInfo).name, color = Color.Black, fontSize = 15.sp)
                    if (isConnected) Text(text = "已连接", color = Color(0xFF2196F3), fontSize = 13.sp)
                }
            }
        }

        // 缩略图条：点选即切换投屏内容
        LazyRow(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(
                count = uris.size,
                key = ItemKeyLambda({ index, uri -> "$index:$uri" }, uris),
                contentType = ItemTypeLambda(uris)
            ) { index ->
                ItemContentLambda(uris, currentIndex, onSelectIndex, isVideo)(this, index)
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = "上一个",
                modifier = Modifier.clickable(enabled = currentIndex > 0, onClick = SelectIndexAction(onSelectIndex, currentIndex - 1)),
                color = if (currentIndex > 0) Color(0xFF2196F3) else Color(0xFFBBBBBB)
            )
            Text(text = "${currentIndex + 1}/${uris.size}  $status", color = Color(0xFF333333))
            Text(
                text = "下一个",
                modifier = Modifier.clickable(enabled = currentIndex < uris.lastIndex, onClick = SelectIndexAction(onSelectIndex, currentIndex + 1)),
                color = if (currentIndex < uris.lastIndex) Color(0xFF2196F3) else Color(0xFFBBBBBB)
            )
        }

        if (connected != null) {
            Text(
                text = "进度 $position / $duration",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = Color(0xFF333333),
                fontSize = 14.sp
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                ControlButton("后退10秒") { platform.seekTo(formatTime(toSeconds(position) - 10), MainActivityOnCreateSeekCastCallback()) }
                ControlButton(if (castPaused.value) "继续" else "暂停") {
                    if (castPaused.value) platform.reRestart() else platform.pause()
                    castPaused.value = !castPaused.value
                }
                ControlButton("快进10秒") { platform.seekTo(formatTime(toSeconds(position) + 10), MainActivityOnCreateSeekCastCallback()) }
            }
        }
    }
}

/**
 * 顶栏：返回箭头与居中的标题
 */
@Composable
internal fun BackTitleBar(title: String, onBack: () -> Unit) {
    Spacer(modifier = Modifier.height(40.dp))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clickable(onClick = onBack),
            contentAlignment = Alignment.Center
        ) {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
        }
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(end = 48.dp),
            color = Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun ControlButton(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .clip(RoundedCornerShape(18.dp))
            .background(Color(0xFF2196F3))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        color = Color.White,
        fontSize = 14.sp
    )
}

// H:MM:SS <-> 秒
private fun toSeconds(time: String): Int =
    time.split(":").fold(0) { total, part -> total * 60 + (part.toIntOrNull() ?: 0) }

private fun formatTime(seconds: Int): String {
    val s = seconds.coerceAtLeast(0)
    return "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60)
}
