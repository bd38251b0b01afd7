/*
 * Exercises CastTrigger's platform end to end against a StandInTv: discovery, connecting, playing
 * a media-store video, pause, resume, seek, position query, stop and disconnect. Results arrive on
 * callbacks, so each step polls with waitFor until a callback or the TV's state changes. The
 * failure test checks the error codes given to DmCastStartCallBack and the events logged under the
 * CastEventHelper tag. The filter test feeds a bare Cling Registry with hand-made devices and
 * reads which names DLNARegistryListener reports under each device_list_ab_test mode.
 */
package com.example.toupingapp_android

import android.os.Looper
import android.provider.MediaStore
import com.galdania.cast.CastTrigger
import com.galdania.cast.bean.DmDeviceInfo
import com.galdania.cast.listener.DmCastStartCallBack
import com.galdania.cast.listener.DmDeviceConnectListener
import com.galdania.cast.listener.DmPositionCallback
import com.gardelia.lib.screening.bean.ClingDeviceInfo
import com.gardelia.lib.screening.bean.MediaInfo
import com.gardelia.lib.screening.listener.DLNARegistryListener
import java.net.URL
import java.time.Duration
import org.fourthline.cling.model.meta.DeviceDetails
import org.fourthline.cling.model.meta.RemoteDevice
import org.fourthline.cling.model.meta.RemoteDeviceIdentity
import org.fourthline.cling.model.meta.Service
import org.fourthline.cling.model.types.UDADeviceType
import org.fourthline.cling.model.types.UDAServiceType
import org.fourthline.cling.registry.Registry
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.StandInTv

/** The DLNA library through CastTrigger's platform, as the app joins it, against a stand-in TV. */
@RunWith(RobolectricTestRunner::class)
class DlnaPlatformTest {
    /**
     * Taken from CastTrigger.getInstance(), so every test uses the same platform; tearDown
     * therefore unregisters the listener and stops browsing.
     */
    private val platform = CastTrigger.getInstance().platform
    private val tv = StandInTv("客厅的电视").apply { join() }
    /**
     * Replaced as a whole by the online listener on each change; connectToTheTv polls it.
     */
    private var devices = emptyList<DmDeviceInfo>()

    /**
     * Records a play or seek outcome. success stays null until a callback runs, and play and the
     * tests poll for that change.
     */
    private class Result : DmCastStartCallBack {
        var success: Boolean? = null
        var code = 0
        override fun onSuccess() { success = true }
        override fun onFail(errorCode: Int, errorMsg: String?) { success = false; code = errorCode }
    }

    /**
     * Registered under the key "test", the same key tearDown removes.
     */
    @Before fun listen() = platform.registerDeviceOnLineListener("test") { devices = it }

    @After fun tearDown() {
        platform.unRegisterDeviceOnLineListener("test")
        platform.stopBrowser()
        tv.leave()
        FakeFilesProvider.listings.clear()
    }

    /**
     * Expects exactly one device, because single throws otherwise, and requires its deviceInfo to
     * be a ClingDeviceInfo named after the TV. isConnected is asserted straight after
     * startConnect, so the flag must already be set when startConnect returns, not later through
     * the listener.
     */
    private fun connectToTheTv(): DmDeviceInfo {
        platform.startBrowser()
        waitFor { devices.isNotEmpty() }
        val device = devices.single()
        assertEquals("客厅的电视", (device.deviceInfo as ClingDeviceInfo).name)
        platform.startConnect(device, object : DmDeviceConnectListener {
            override fun onConnect(deviceInfo: DmDeviceInfo, statusCode: Int) {}
            override fun onDisconnect(deviceInfo: DmDeviceInfo, statusCode: Int) {}
        })
        assertTrue(device.isConnected)
        return device
    }

    /**
     * Starts playback and blocks until either callback has set success, then returns the Result so
     * callers can read the flag or the code.
     */
    private fun play(url: String, type: Int) = Result().also { platform.startPlay(url, type, it); waitFor { it.success != null } }

    @Test fun findsConnectsPlaysPausesResumesSeeksReadsThePositionAndStops() {
        FakeFilesProvider.install("media")
        // Byte i holds i truncated to a Byte, a known 300-byte pattern the TV's copy must match
        // exactly.
        val bytes = ByteArray(300) { it.toByte() }
        // single() holds because the video collection starts empty in this test, so the video's
        // Uri ends in /1.
        val video = FakeFilesProvider.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", listOf(bytes)).single()
        val device = connectToTheTv()

        assertEquals(true, play(video.toString(), MediaInfo.TYPE_VIDEO).success)
        assertEquals("PLAYING", tv.transportState)
        assertArrayEquals(bytes, tv.content)
        // The metadata sent with the URI must mark a video as object.item.videoItem.
        assertTrue(tv.metadata.contains("object.item.videoItem"))
        // A successful play must also log a cast_server_success event under the CastEventHelper
        // tag.
        assertTrue(ShadowLog.getLogsForTag("CastEventHelper").any { it.msg.contains("cast_server_success") })

        platform.pause()
        waitFor { tv.transportState == "PAUSED_PLAYBACK" }
        platform.reRestart()
        waitFor { tv.transportState == "PLAYING" }
        // Seek targets use the H:MM:SS form, here 10 seconds.
        val seek = Result().also { platform.seekTo("0:00:10", it) }
        waitFor { seek.success == true }
        var position = ""
        platform.getPositionInfo(object : DmPositionCallback {
            override fun onPosition(relTime: String, trackDuration: String) { position = "$relTime/$trackDuration" }
            override fun onError() {}
        })
        waitFor { position.isNotEmpty() }
        // After the seek, the TV reports relTime 0:00:10 and trackDuration 0:00:00.
        assertEquals("0:00:10/0:00:00", position)
        platform.stop()
        waitFor { tv.transportState == "STOPPED" }
        // disConnect must clear isConnected before it returns, since no wait precedes the
        // assertion.
        platform.disConnect()
        assertFalse(device.isConnected)
    }

    @Test fun failuresReachTheCallerAndTheEvents() {
        connectToTheTv()
        // the TV cannot fetch the link
        assertEquals(716, play("http://127.0.0.1:1/none.mp4", MediaInfo.TYPE_VIDEO).code)
        assertTrue(ShadowLog.getLogsForTag("CastEventHelper").any { it.msg.contains("cast_failure") })
        // the TV left: nothing fetches the phone's file, so the server reports a time-out
        tv.leave()
        assertEquals(501, play("content://media/external/images/media/1", MediaInfo.TYPE_IMAGE).code)
        // Ten seconds of main-looper time lets the phone-side server's time-out run so that its
        // cast_server_time_out event is logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(ShadowLog.getLogsForTag("CastEventHelper").any { it.msg.contains("cast_server_time_out") })
    }

    @Test fun filterModesKeepRenderersByTheirRulesAndDropBlacklistedNames() {
        // Builds a Cling RemoteDevice whose uuid and friendly name both come from name, with its
        // description at host:49152, the given UDA device type, and an AVTransport service unless
        // avTransport is false.
        fun device(name: String, host: String, type: String = "MediaRenderer", avTransport: Boolean = true) = RemoteDevice(
            RemoteDeviceIdentity("uuid:$name", URL("http", host, 49152, "/d.xml")), UDADeviceType(type), DeviceDetails(name, "model"),
            *(if (avTransport) arrayOf(Service(UDAServiceType("AVTransport"))) else emptyArray()))
        var names = emptySet<String>()
        // A bare Registry with no network, so adding and removing devices drives the listener
        // directly.
        val registry = Registry().apply {
            addListener(object : DLNARegistryListener() {
                override fun onDeviceChanged(devices: List<ClingDeviceInfo>) { names = devices.map { it.name }.toSet() }
            })
        }
        // Sets the static mode, empties the registry and re-adds the given devices, then returns
        // the names the listener last reported.
        fun namesInMode(mode: Int, vararg found: RemoteDevice): Set<String> {
            DLNARegistryListener.device_list_ab_test = mode
            registry.removeAllRemoteDevices()
            found.forEach(registry::addDevice)
            return names
        }
        val tvA = device("客厅的电视", "host-a")
        val boxA = device("盒子A", "host-a", avTransport = false)
        val boxB = device("盒子B", "host-b", avTransport = false)
        val gateway = device("网络设备", "host-c", type = "InternetGatewayDevice")
        val router = device("TP-Link 路由器", "host-d")
        // The TV and 盒子A share host-a, the two boxes lack AVTransport, the gateway is not a
        // MediaRenderer, and the router is a renderer with AVTransport.
        val all = arrayOf(tvA, boxA, boxB, gateway, router)
        try {
            // Across modes, the gateway and the router are always dropped. Mode 1 also drops 盒子A,
            // and modes 2 and 3 keep only the TV. With only the two boxes found, mode 2 still
            // reports 盒子B while mode 3 reports none.
            assertEquals(setOf("客厅的电视", "盒子A", "盒子B"), namesInMode(0, *all))
            assertEquals(setOf("客厅的电视", "盒子B"), namesInMode(1, *all))
            assertEquals(setOf("客厅的电视"), namesInMode(2, *all))
            assertEquals(setOf("盒子B"), namesInMode(2, boxA, boxB))
            assertEquals(setOf("客厅的电视"), namesInMode(3, *all))
            assertEquals(emptySet<String>(), namesInMode(3, boxA, boxB))
        } finally {
            // The mode is static and outlives this test, so it is set to 3 whatever the assertions
            // do.
            DLNARegistryListener.device_list_ab_test = 3
        }
    }
}
