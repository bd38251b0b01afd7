/*
 * Drives the album-cast flow under Robolectric, with the media store faked by FakeFilesProvider
 * and a StandInTv that plays what the app sends it. Setup grants the media permissions, installs
 * the provider under the "media" authority, adds one video and accepts the consent dialog.
 * pickPicturesAndTapTheTv adds pictures, opens the album, ticks each one, confirms and chooses the
 * TV. The tests then inspect the TV's transport state, fetched bytes and action log.
 */
package com.example.toupingapp_android

import android.Manifest
import android.provider.MediaStore
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInTv

/** Album picker and cast screen, with pictures and a video in the media store and a stand-in TV. */
@RunWith(RobolectricTestRunner::class)
class AlbumCastTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Built when JUnit creates the test instance, so each test gets a fresh TV that has already
     * joined before setUp runs.
     */
    private val tv = StandInTv("客厅的电视").apply { join() }
    /**
     * Two different two-byte files, so a test can tell which one the TV fetched.
     */
    private val pictures = listOf(byteArrayOf(1, 1), byteArrayOf(2, 2))

    @Before fun setUp() {
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        FakeFilesProvider.install("media")
        FakeFilesProvider.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", listOf(byteArrayOf(9)))
        rule.onNodeWithText("同意").performClick()
    }

    @After fun tearDown() {
        tv.leave()
        // listings is a companion map shared by all tests, so it is emptied here. Otherwise
        // addMedia would keep numbering from leftovers: with two pictures left behind, the next
        // one would get Uri …/3.
        FakeFilesProvider.listings.clear()
    }

    /**
     * A null entry is listed but cannot be opened by the provider, which is how the failure test
     * makes the TV's fetch fail.
     */
    private fun pickPicturesAndTapTheTv(vararg files: ByteArray?) {
        FakeFilesProvider.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", files.toList())
        rule.onNodeWithText("相册投屏").performClick()
        // Waits for the label of the last file, 图片N with N the number of files, so every tile is
        // listed before any is ticked.
        rule.waitUntil(5000) { rule.onAllNodesWithTextCount("图片${files.size}", 1) }
        // Tiles are described 图片1 upward, so this ticks every picture in index order.
        files.indices.forEach { rule.onNodeWithContentDescription("图片${it + 1}").performClick() }
        rule.onNodeWithText("确定").performClick()
        // The TV appears only after discovery, hence the wait before tapping its name.
        rule.waitWhileTimePasses { rule.onAllNodesWithTextCount("客厅的电视", 1) }
        rule.onNodeWithText("客厅的电视").performClick()
    }

    /**
     * Switching to the video tab must replace the picture tiles, so the wait also requires 图片1 to
     * be gone. One picked video gives a 1/1 cast screen.
     */
    @Test fun tabsListImagesThenVideosAndAPickReachesTheCastScreen() {
        FakeFilesProvider.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", pictures)
        rule.onNodeWithText("相册投屏").performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithTextCount("图片2", 1) }
        rule.onNodeWithText("视频").performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithTextCount("视频1", 1) && rule.onAllNodesWithTextCount("图片1", 0) }
        rule.onNodeWithContentDescription("视频1").performClick()
        rule.onNodeWithText("确定").performClick()
        rule.onNodeWithText("1/1", substring = true).assertExists()
    }

    @Test fun picksPlayOnTheTvAndTheStripPauseSeekAndLeaveReachIt() {
        pickPicturesAndTapTheTv(*pictures.toTypedArray())
        // Casting starts by itself once the TV is tapped, and the first picked file is the one
        // fetched.
        rule.waitWhileTimePasses { tv.transportState == "PLAYING" }
        assertArrayEquals(pictures[0], tv.content)

        rule.onNodeWithText("下一个").performClick()
        rule.waitWhileTimePasses { tv.content.contentEquals(pictures[1]) && tv.transportState == "PLAYING" }
        rule.onNodeWithText("暂停").performClick()
        rule.waitWhileTimePasses { tv.transportState == "PAUSED_PLAYBACK" }
        rule.onNodeWithText("继续").performClick()
        rule.waitWhileTimePasses { tv.transportState == "PLAYING" }
        rule.onNodeWithText("快进10秒").performClick()
        rule.waitWhileTimePasses { rule.onAllNodesWithTextCount("进度 0:00:10 / 0:00:00", 1) }

        // Leaving the cast screen must stop playback on the TV and return to home.
        rule.onNodeWithContentDescription("返回").performClick()
        rule.waitWhileTimePasses { tv.transportState == "STOPPED" }
        rule.onNodeWithText("相册投屏").assertExists()
    }

    @Test fun anItemTheTvCannotFetchIsAskedTwiceAndTheFailureShownOnce() {
        pickPicturesAndTapTheTv(null)
        rule.waitWhileTimePasses { ShadowToast.shownToastCount() == 1 }
        // An unopenable file must lead to exactly two SetAVTransportURI requests and one toast.
        // Twenty 100 ms clock steps give any further retry or toast time to happen before the
        // counts are checked.
        repeat(20) { rule.mainClock.advanceTimeBy(100) }
        rule.waitForIdle()
        assertEquals(2, tv.actions.count { it == "SetAVTransportURI" })
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("投屏失败，请重试", ShadowToast.getTextOfLatestToast())
    }
}
