/*
 * Drives document cast with FakeFilesProvider installed as a documents provider under
 * com.example.docs, holding four files with distinct modified times. Setup accepts consent and
 * opens document cast, which first asks for folder access. The grant test answers the system
 * folder picker with DOCS_TREE, checks list order and tab filtering, and picks two files. It then
 * recreates the activity to check that the granted folder is remembered.
 */
package com.example.toupingapp_android

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Document cast, with a stand-in documents provider behind the system's folder picker. */
@RunWith(RobolectricTestRunner::class)
class DocumentCastTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Before fun setUp() {
        FakeFilesProvider.install("com.example.docs")
        // Modified times 3000, 1000, 4000 and 2000 give the newest-first order a.pdf, c.txt,
        // b.docx. photo.png is newest of all but is an image and must not be listed.
        FakeFilesProvider.addDocument("a.pdf", "application/pdf", 3000)
        FakeFilesProvider.addDocument("b.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", 1000)
        FakeFilesProvider.addDocument("photo.png", "image/png", 4000)
        FakeFilesProvider.addDocument("c.txt", "text/plain", 2000)
        rule.onNodeWithText("同意").performClick()
        rule.onNodeWithText("文档投屏").performClick()
    }

    @After fun tearDown() = FakeFilesProvider.listings.clear()

    /**
     * Vertical position of a node in the root, used to compare list order on screen.
     */
    private fun top(name: String) = rule.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.top

    @Test fun withoutAFolderTheDialogShowsAndCancelGoesHome() {
        rule.onNodeWithText("需要文件访问权限").assertExists()
        rule.onNodeWithText("取消").performClick()
        rule.onNodeWithText("相册投屏").assertExists()
    }

    @Test fun aGrantedFolderListsDocumentsByTabNewestFirstAndPicksReachTheCastScreen() {
        rule.onNodeWithText("去设置").performClick()
        // Robolectric records the started picker instead of showing it, and the test answers it as
        // the user would.
        val picker = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        shadowOf(rule.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(FakeFilesProvider.DOCS_TREE))
        rule.waitUntil(5000) { rule.onAllNodesWithTextCount("b.docx", 1) }
        assertTrue(top("a.pdf") < top("c.txt") && top("c.txt") < top("b.docx"))
        rule.onNodeWithText("photo.png").assertDoesNotExist()

        // The PDF tab leaves only a.pdf; waiting for c.txt to disappear marks that the tab switch
        // is done.
        rule.onNodeWithText("PDF").performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithTextCount("c.txt", 0) }
        rule.onNodeWithText("b.docx").assertDoesNotExist()
        rule.onNodeWithText("a.pdf").performClick()
        rule.onNodeWithText("全部").performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithTextCount("c.txt", 1) }
        rule.onNodeWithText("c.txt").performClick()
        // Picks survive tab changes: a.pdf from the PDF tab plus c.txt from 全部 make 2.
        rule.onNodeWithText("投屏 (2)").performClick()
        rule.onNodeWithText("1/2", substring = true).assertExists()

        // the folder is kept for next time
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("同意").performClick()
        rule.onNodeWithText("文档投屏").performClick()
        // After recreation the saved folder is listed straight away, and the permission dialog
        // must not show.
        rule.waitUntil(5000) { rule.onAllNodesWithTextCount("a.pdf", 1) }
        rule.onNodeWithText("需要文件访问权限").assertDoesNotExist()
    }
}
