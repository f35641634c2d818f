/*
 * Checks the string helpers. Base64 round-trips non-ASCII text and gives an empty string for null
 * or invalid input. findGroup returns a capture group from the last match by default, from the
 * first with MatchMode.FIRST, and null when nothing matches.
 */
package app.util2

import app.text.MatchMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextCodecTest {

    @Test
    fun questionTitleDecodesAndBadInputGivesEmpty() {
        assertEquals("Wie heißt das?", "Wie heißt das?".encodeBase64().decodeBase64())
        assertEquals("", "%%%".decodeBase64())
        assertEquals("", (null as String?).decodeBase64())
    }

    @Test
    fun findGroupTakesTheFirstOrLastMatch() {
        val html = "<img src='a.png'><img src='b.png'>"
        val pattern = "src='(.+?)'"
        assertEquals("b.png", html.findGroup(pattern, 1))
        assertEquals("a.png", html.findGroup(pattern, 1, match = MatchMode.FIRST))
        assertEquals(null, html.findGroup("href='(.+?)'", 1))
    }
}
