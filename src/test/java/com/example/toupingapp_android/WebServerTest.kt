/*
 * Each test registers fake media, publishes its content URI to get a URL, then fetches that URL
 * with HttpURLConnection and checks status, headers and bytes. The listener collects what the
 * server reports, handled requests in one list and refusal reasons in the other, so both can be
 * asserted. JUnit builds a new instance per test, so each test starts its own server and tearDown
 * stops it.
 */
package com.example.toupingapp_android

import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.belvalin.webserver.OnServerRequestListener
import com.belvalin.webserver.WebServer
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The web server through which the TV fetches the phone's own files. */
@RunWith(RobolectricTestRunner::class)
class WebServerTest {
    private val requests = mutableListOf<String>()
    private val badRequests = mutableListOf<String>()
    /**
     * The port is given as 0, and the tests read the actual port back from listeningPort.
     */
    private val server = WebServer(ApplicationProvider.getApplicationContext(), 0, object : OnServerRequestListener {
        override fun onGetHeadRequest(httpContent: String) { requests += httpContent }
        override fun onBadRequest(reason: String) { badRequests += reason }
    }).apply { start() }

    @After fun tearDown() {
        server.stop()
        FakeFilesProvider.listings.clear()
    }

    /**
     * This only sets up the connection; it is sent when the caller first reads responseCode or a
     * stream, so the Range header is always set in time.
     */
    private fun request(url: String, method: String = "GET", range: String? = null) =
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            range?.let { setRequestProperty("Range", it) }
        }

    @Test fun servesAContentItemWholeByRangeAndToHead() {
        FakeFilesProvider.install("media")
        val bytes = ByteArray(100) { it.toByte() }
        val url = server.publish(FakeFilesProvider.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", listOf(bytes)).single())

        request(url).run {
            assertEquals(200, responseCode)
            assertEquals("image/jpeg", contentType)
            assertArrayEquals(bytes, inputStream.readBytes())
        }
        // Range ends are inclusive: bytes 10 to 19 are ten bytes, hence copyOfRange(10, 20).
        request(url, range = "bytes=10-19").run {
            assertEquals(206, responseCode)
            assertEquals("bytes 10-19/100", getHeaderField("Content-Range"))
            assertArrayEquals(bytes.copyOfRange(10, 20), inputStream.readBytes())
        }
        // A suffix range asks for the last 5 bytes: of 100, indexes 95 to 99.
        request(url, range = "bytes=-5").run {
            assertEquals("bytes 95-99/100", getHeaderField("Content-Range"))
            assertArrayEquals(bytes.copyOfRange(95, 100), inputStream.readBytes())
        }
        // HEAD reports the full length of 100 but sends no body.
        request(url, "HEAD").run {
            assertEquals(200, responseCode)
            assertEquals(100L, contentLengthLong)
            assertEquals(0, inputStream.readBytes().size)
        }
        // One report per request served, GET or HEAD.
        assertEquals(4, requests.size)
        assertEquals(emptyList<String>(), badRequests)
    }

    @Test fun anUnknownPathOrAMalformedRangeIsRefusedAndReported() {
        FakeFilesProvider.install("media")
        val url = server.publish(FakeFilesProvider.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", listOf(byteArrayOf(1))).single())
        assertEquals(404, request("http://127.0.0.1:${server.listeningPort}/nothing").responseCode)
        // Each request finishes before the next starts, so the reasons arrive in this order.
        assertEquals(400, request(url, range = "bytes=x-y").responseCode)
        assertEquals(listOf("not found: /nothing", "malformed range: bytes=x-y"), badRequests)
    }
}
