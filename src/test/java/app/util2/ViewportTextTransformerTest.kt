/*
 * Checks that ViewportTextTransformer inserts the viewport meta right after the opening head tag,
 * matched in any case and keeping its attributes. A second pass over the result must leave it
 * unchanged.
 */
package app.util2

import org.junit.Assert.assertEquals
import org.junit.Test

/** A page saved for offline use is given the device-width viewport, unless it carries one. */
class ViewportTextTransformerTest {

    @Test
    fun aPageWithoutAViewportGetsOneAfterItsHead() {
        val page = "<html><HEAD lang=\"en\"><title>Unit</title></head><body>Hi</body></html>"

        val saved = ViewportTextTransformer().transform(page)

        assertEquals(
            "<html><HEAD lang=\"en\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" /><title>Unit</title></head><body>Hi</body></html>",
            saved
        )
        assertEquals(saved, ViewportTextTransformer().transform(saved))
    }
}
