package com.example.toupingapp_android

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.PixelCopy
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInTv

/**
 * The start (not a test: its name does not end in Test, so the normal run skips it). Puts a stand-in
 * TV on the stand-in network, three pictures and a video in the phone's media store and three
 * documents in a folder, then keeps MainActivity running under Robolectric for a person to drive:
 *   mvn test -Dtest=ManualLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dlauncher.dir=/tmp/drive
 *   echo "click 同意" > /tmp/drive/cmd   (click TEXT-OR-DESCRIPTION | tap X Y | type TEXT | back | quit)
 * After each command it rewrites screen.png, tree.txt (the screen's text) and tv.txt (the TV's state)
 * in that folder. With -Dlauncher.share=2 the app is started by a share of the first two pictures.
 * The system's folder picker answers with the documents folder; the media permissions are granted.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ManualLauncher {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun drive() {
        val dir = File(System.getProperty("launcher.dir", "target/launcher")).apply { mkdirs() }
        val tv = StandInTv("客厅的电视").apply { join() }
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        FakeFilesProvider.install("media")
        FakeFilesProvider.install("com.example.docs")
        val pictures = FakeFilesProvider.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png",
            listOf(0xFFE53935, 0xFF43A047, 0xFF1E88E5).map { png(it.toInt()) })
        FakeFilesProvider.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", listOf(ByteArray(4096) { it.toByte() }))
        val day = 86_400_000L
        FakeFilesProvider.addDocument("报告.pdf", "application/pdf", System.currentTimeMillis() - day)
        FakeFilesProvider.addDocument("会议纪要.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", System.currentTimeMillis() - 2 * day)
        FakeFilesProvider.addDocument("说明.txt", "text/plain", System.currentTimeMillis() - 3 * day)

        val share = System.getProperty("launcher.share", "0").toInt()
        val intent = if (share == 0) Intent(app, MainActivity::class.java) else Intent(app, MainActivity::class.java)
            .setAction(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(pictures.take(share)))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

        val cmdFile = File(dir, "cmd")
        val maxIdleMs = System.getProperty("launcher.idleTimeoutMs", "600000").toLong()
        render(dir, activity, tv)
        println("ManualLauncher: write commands to ${cmdFile.absolutePath}; screen at ${File(dir, "screen.png").absolutePath}")
        var idle = 0L
        while (idle < maxIdleMs) {
            // the system's folder picker: answers with the stand-in documents folder
            shadowOf(activity).nextStartedActivityForResult?.let {
                if (it.intent.action == Intent.ACTION_OPEN_DOCUMENT_TREE) {
                    shadowOf(activity).receiveResult(it.intent, Activity.RESULT_OK, Intent().setData(FakeFilesProvider.DOCS_TREE))
                }
            }
            if (!cmdFile.exists()) {   // let time pass (coroutines, casting) and refresh the picture every second
                Thread.sleep(200); idle += 200; rule.mainClock.advanceTimeBy(200)
                if (idle % 1000 == 0L) { rule.waitForIdle(); render(dir, activity, tv) }
                continue
            }
            val cmd = cmdFile.readText().trim(); cmdFile.delete(); idle = 0
            println("ManualLauncher: $cmd")
            val (verb, arg) = (cmd.split(" ", limit = 2) + "").let { it[0] to it[1] }
            runCatching {
                when (verb) {
                    "click" -> rule.onAllNodes(hasText(arg) or hasContentDescription(arg))[0].performClick()
                    "tap" -> arg.split(" ").map { it.toFloat() }.let { (x, y) -> rule.onRoot().performTouchInput { click(Offset(x, y)) } }
                    "type" -> rule.onAllNodes(hasSetTextAction())[0].performTextReplacement(arg)
                    "back" -> activity.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
                    "quit" -> return
                    else -> {}
                }
            }.onSuccess { File(dir, "error.txt").delete() }.onFailure { File(dir, "error.txt").writeText(it.toString()) }
            if (activity.isFinishing) { println("ManualLauncher: the app closed"); return }
            rule.waitForIdle()
            render(dir, activity, tv)
        }
    }

    private fun png(color: Int): ByteArray {
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    private fun render(dir: File, activity: MainActivity, tv: StandInTv) {
        val window = activity.window
        val bitmap = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(window, bitmap, {}, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        File(dir, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(dir, "tree.txt").writeText(rule.onRoot(useUnmergedTree = false).printToString())
        File(dir, "tv.txt").writeText("${tv.transportState} ${tv.currentUri} ${tv.relTime} fetched=${tv.content?.size} actions=${tv.actions}\n")
    }
}
