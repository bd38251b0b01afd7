package com.example.toupingapp_android

import android.content.Intent
import android.provider.MediaStore
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Test
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareIntoAppTest {
    @get:Rule val rule = createEmptyComposeRule()

    @After fun tearDown() = FakeFilesProvider.listings.clear()

    @Test fun twoSharedImagesOpenTheCastScreenAfterConsent() {
        FakeFilesProvider.install("media")
        val images = FakeFilesProvider.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png", listOf(byteArrayOf(1), byteArrayOf(2)))
        val share = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setAction(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(images))
        // ActivityScenario would wait forever: the app swaps the handled share intent for an empty one
        // closed, then idled: a thumbnail still loading must not leave Compose work queued past the test
        Robolectric.buildActivity(MainActivity::class.java, share).setup().use {
            rule.onNodeWithText("同意").performClick()
            rule.onNodeWithText("选择电视").assertExists()
            rule.onNodeWithText("1/2", substring = true).assertExists()
        }
        rule.waitForIdle()
    }
}
