/*
 * Checks which screen UnitViewFactory.createDetailItem returns for a document unit. A download
 * whose name ends in a PDF extension, in any case, gets the PDF page. Any other document gets the
 * web view, and a missing download record gets the info message page. Collaborators are doubles
 * whose lambdas answer by method name and return null for everything else.
 */
package app.unit.render

import app.login.double
import app.model3.ContentType
import app.model3.Course
import app.model3.Download
import app.model3.Settings22
import app.unit.pdf.UnitPdfFragment
import app.unitinfo.UnitInfoMessageFragment
import config.TalentConfig
import download.DownloadItem
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import web.WebViewFragment

/**
 * Each unit gets the page of its kind: a PDF document its PDF page, another document the online
 * viewer, a unit without its download record the download error.
 */
@RunWith(RobolectricTestRunner::class)
class UnitViewFactoryTest {

    /**
     * Init blocks and property initializers run in declaration order, so Koin is started before
     * factory and the fixtures below are built. JUnit makes a new instance per test, so each test
     * starts it again after stop.
     */
    init {
        startKoin { modules(module { single<DownloadItem> { TalentConfig() } }) }
    }

    @After
    fun stop() = stopKoin()

    private val factory = UnitViewFactory(
        RuntimeEnvironment.getApplication(), double { _, _ -> null }, double { _, _ -> null },
        double { _, _ -> null }, double { _, _ -> null }
    )

    /**
     * Only getId answers, with 3; every other call returns null.
     */
    private val course = courses.Course(double { name, _ -> if (name == "getId") 3 else null }, false)

    /** A document unit whose settings name the document's address. */
    private val document: Course = double { name, _ ->
        when (name) {
            "getType" -> ContentType.document
            "getId" -> 7
            "getSettings" -> double<Settings22> { n, _ -> if (n == "getName") "https://acme.example/files/notes.docx" else null }
            else -> null
        }
    }

    /**
     * The download answers only getName, so its name is the one input that varies between the
     * cases.
     */
    private fun download(name: String): Download = double { method, _ -> if (method == "getName") name else null }

    @Test
    fun aPdfDocumentOpensInThePdfPageAndOtherDocumentsInTheOnlineViewer() {
        // The upper-case .PDF still opens the PDF page.
        assertTrue(factory.createDetailItem(course, document, download("unit-7/Guide.PDF")) is UnitPdfFragment)
        assertTrue(factory.createDetailItem(course, document, download("unit-7/notes.docx")) is WebViewFragment)
    }

    @Test
    fun aUnitWithoutItsDownloadRecordGetsTheDownloadErrorPage() {
        // A null download gives the error page rather than a viewer.
        assertTrue(factory.createDetailItem(course, document, null) is UnitInfoMessageFragment)
    }
}
