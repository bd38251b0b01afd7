/*
 * Covers the first screens and two cast flows under Robolectric with a StandInTv joined for each
 * test. Every test starts at the consent dialog, where agreeing leads home and refusing finishes
 * the activity. The link test serves three bytes from a loopback HttpServer, checks that a bare
 * word is refused with a toast, casts the link and finds it saved after recreation. The wallpaper
 * test picks two built-in wallpapers and checks that the TV fetched the first one's resource
 * bytes.
 */
package com.example.toupingapp_android

import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.StandInTv

/** Start, consent, home, web link cast, wallpaper cast, login sheet. */
@RunWith(RobolectricTestRunner::class)
class MainFlowTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Joined at construction, so the TV is on the network before any device list is shown.
     */
    private val tv = StandInTv("客厅的电视").apply { join() }

    @After fun tearDown() {
        tv.leave()
    }

    @Test fun agreeShowsHomeWithoutLoginSheet() {
        rule.onNodeWithText("温馨提示").assertExists()
        rule.onNodeWithText("同意").performClick()
        listOf("相册投屏", "视频投屏", "网页投屏", "壁纸投屏", "文档投屏").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("注册并登录").assertDoesNotExist()
    }

    @Test fun rejectClosesTheApp() {
        rule.onNodeWithText("拒绝").performClick()
        assertTrue(rule.activity.isFinishing)
    }

    @Test fun linkIsCastSavedAndShownAfterRestartWhileBareWordIsRefused() {
        // Port 0 lets the system pick a free port, which the link reads back; a backlog of 0 means
        // the default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // Declares a length of 3 and writes exactly those bytes, which the TV must fetch
            // unchanged.
            createContext("/movie.mp4") { it.sendResponseHeaders(200, 3); it.responseBody.use { body -> body.write(byteArrayOf(7, 8, 9)) } }
            start()
        }
        val link = "http://127.0.0.1:${server.address.port}/movie.mp4"
        rule.onNodeWithText("同意").performClick()
        rule.onNodeWithText("网页投屏").performClick()
        rule.onNode(hasSetTextAction()).performTextReplacement("hello")
        rule.onNodeWithText("投屏到电视").performClick()
        assertEquals("请输入有效网址（如 https://www.example.com）", ShadowToast.getTextOfLatestToast())
        rule.onNode(hasSetTextAction()).performTextReplacement(link)
        rule.onNodeWithText("投屏到电视").performClick()
        // no TV connected yet: the cast screen to pick one
        rule.waitUntil(5000) { rule.onAllNodesWithTextCount("客厅的电视", 1) }
        rule.onNodeWithText("客厅的电视").performClick()
        // Advances the Compose test clock one second before polling the TV's own state.
        rule.mainClock.advanceTimeBy(1000)
        rule.waitUntil(5000) { tv.transportState == "PLAYING" }
        // The TV must receive the link itself, not a copy served from the phone.
        assertEquals(link, tv.currentUri)
        assertArrayEquals(byteArrayOf(7, 8, 9), tv.content)
        // Stopped only after the fetched bytes have been checked.
        server.stop(0)

        // After recreation the cast link must be offered again, while the refused word must not.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("同意").performClick()
        rule.onNodeWithText("网页投屏").performClick()
        rule.onNodeWithText(link).assertExists()
        rule.onNodeWithText("hello").assertDoesNotExist()
    }

    @Test fun twoWallpapersAreCastFromTheWebServer() {
        rule.onNodeWithText("同意").performClick()
        rule.onNodeWithText("壁纸投屏").performClick()
        // Takes the first match, since a wallpaper's description may match more than one node.
        rule.onAllNodesWithContentDescription("新年快乐")[0].performClick()
        rule.onAllNodesWithContentDescription("马年大吉")[0].performClick()
        // The button label carries the pick count, 2 here.
        rule.onNodeWithText("投屏到电视 (2/8)").performClick()
        rule.onNodeWithText("1/2", substring = true).assertExists()
        rule.waitUntil(5000) { rule.onAllNodesWithTextCount("客厅的电视", 1) }
        rule.onNodeWithText("客厅的电视").performClick()
        rule.mainClock.advanceTimeBy(1000)
        rule.waitUntil(5000) { tv.transportState == "PLAYING" }
        // Reads the first picked wallpaper through its android.resource Uri, giving the exact
        // bytes the TV's copy must equal.
        val wallpaper = Uri.parse("android.resource://${rule.activity.packageName}/${R.drawable.wallpaper_newyear_1}")
        val bytes = rule.activity.contentResolver.openInputStream(wallpaper)!!.use { it.readBytes() }
        assertArrayEquals(bytes, tv.content)
    }
}
