/*
 * Checks that CastLog.d splits a 2500-character message into a 508-character head and the
 * 1992-character rest, feeding each part to the listener head first. The listener lives on the
 * class, so finally resets it.
 */
package com.example.toupingapp_android

import com.galdania.cast.utils.CastLog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CastLogTest {
    @Test fun aLongMessageIsLoggedInTwoPartsHeadFirstAndFedToTheListener() {
        val fed = mutableListOf<String>()
        CastLog.logListener = CastLog.onLogListener { fed += it }
        try {
            CastLog.d("a".repeat(508) + "b".repeat(1992))
        } finally {
            CastLog.logListener = null
        }
        assertEquals(listOf("a".repeat(508), "b".repeat(1992)), fed)
    }
}
