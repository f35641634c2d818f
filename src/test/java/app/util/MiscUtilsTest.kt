/*
 * Checks four MiscUtils helpers: the media type code from a file name, whole-number progress
 * percentages, the copy of a stored CourseRecord and the display name of a content URI.
 */
package app.util

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import app.entity.ScoreRange
import app.gamification.Gamification
import app.progress.ProgressState
import app.realm.model2.CourseFlags
import app.realm.model2.CourseRecord
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MiscUtilsTest {

    /** The document viewer picks its screen from this type: 5 pdf, 6 office, 4 video, 7 other. */
    @Test
    fun fileTypeComesFromTheLastExtensionInAnyCase() {
        // Only the last extension counts, so .final is ignored and the upper-case PDF still gives
        // 5.
        assertEquals(5, MiscUtils.getMediaTypeCode(MiscUtils.INSTANCE, "https://h/files/Report.final.PDF"))
        assertEquals(6, MiscUtils.getMediaTypeCode(MiscUtils.INSTANCE, "slides.pptx"))
        assertEquals(4, MiscUtils.getMediaTypeCode(MiscUtils.INSTANCE, "clip.MOV"))
        assertEquals(7, MiscUtils.getMediaTypeCode(MiscUtils.INSTANCE, "archive.zip"))
        // A name without a dot gets the same code as an unknown extension.
        assertEquals(7, MiscUtils.getMediaTypeCode(MiscUtils.INSTANCE, "no-extension"))
    }

    /** The profile's progress bars: whole percentages that add up to 100, the lost point to FAILED first. */
    @Test
    fun progressPercentagesAddUpToAHundred() {
        // completed 1, not started 1, in progress 0, failed 1 (as the course progress reads them)
        val percent = MiscUtils.countByStatus(ScoreRange(minScore = 1, maxScore = 1, passScore = 0, rank = 1))
        // Three counts of 1 are each 33.33%. Rounding down gives 33 + 33 + 33 = 99, and the
        // missing point goes to FAILED, making 34.
        assertEquals(33, percent[ProgressState.COMPLETED])
        assertEquals(33, percent[ProgressState.NOT_STARTED])
        assertEquals(0, percent[ProgressState.IN_PROGRESS])
        assertEquals(34, percent[ProgressState.FAILED])
    }

    /** The profile store copies its records out of Realm: the copy reads the same through Item. */
    @Test
    fun storedProfileCopyReadsTheSame() {
        // Every field gets a distinct value, so each assertion below can only match the field it
        // was copied from.
        val stored = CourseRecord().apply {
            id = 7
            code = "ana@example.org"
            summary = "avatar.png"
            capacity = 1700000000
            archived = true
            enrolled = false
            teacher = ScoreRange(minScore = 3, maxScore = 2)
            accessLevel = CourseFlags().apply { editable = true }
            parentNode = Gamification().apply { xpTotal = 120 }
        }
        val copy = MiscUtils.toUserJson(stored, null)
        // The copy exposes stored fields under other names: code as slug, summary as title,
        // capacity as position, archived as isEnabled and enrolled as isVisible.
        assertEquals("ana@example.org", copy.slug)
        assertEquals("avatar.png", copy.title)
        assertEquals(1700000000, copy.position)
        assertEquals(true, copy.isEnabled)
        assertEquals(false, copy.isVisible)
        // Nested records are copied too: teacher's minScore reads as owner.attempts, accessLevel's
        // editable as permissions.canEdit, and parentNode's xpTotal as status.getCurrentPage().
        assertEquals(3, copy.owner?.attempts)
        assertEquals(true, copy.permissions?.canEdit)
        assertEquals(120, copy.status?.getCurrentPage())
    }

    /** An attachment that its provider does not list is named after the last part of its address. */
    @Test
    fun aFileTheProviderDoesNotListIsNamedAfterItsAddress() {
        // Registers EmptyProvider for the URI's authority, so the resolver's query reaches it.
        Robolectric.setupContentProvider(EmptyProvider::class.java, "files.example")
        val uri = Uri.parse("content://files.example/docs/report.pdf")
        // The provider's cursor has the display-name column but no rows, so the name comes from
        // the last path segment.
        assertEquals("report.pdf", MiscUtils.getDisplayName(uri, RuntimeEnvironment.getApplication().contentResolver))
    }

    /**
     * Answers every query with an empty cursor and ignores every write.
     */
    class EmptyProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
                           sortOrder: String?) = MatrixCursor(arrayOf("_display_name"))
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }
}
