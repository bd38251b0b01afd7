package com.example.toupingapp_android

import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import org.robolectric.Shadows.shadowOf

/** True when exactly [count] nodes show [text] (as text or description). */
fun ComposeTestRule.onAllNodesWithTextCount(text: String, count: Int) =
    onAllNodes(hasText(text) or hasContentDescription(text)).fetchSemanticsNodes().size == count

/**
 * Waits up to 5 s of real time for [done] while the composition's clock moves on (the connect delay,
 * the retry, the position polling) and the TV and the web server answer on their own threads.
 */
fun ComposeTestRule.waitWhileTimePasses(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        mainClock.advanceTimeBy(100)
        waitForIdle()
        Thread.sleep(10)
    }
}

/** Runs the main looper until [done] holds, for up to 5 s of real time. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
