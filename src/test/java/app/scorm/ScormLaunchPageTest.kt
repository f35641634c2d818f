/*
 * Drives ScormPresenter.launchPage with a unit whose package folder holds a hand-written
 * imsmanifest.xml, then checks the URL it emits and the files it writes. When the manifest names
 * no launch item, the result is an empty OptionalResult and no launcher page is written. When it
 * names one, the launcher page is written into the package folder with its iframe pointing at that
 * item's resource and served under the unit's content URL, and scorm.js is written beside it. All
 * schedulers are trampoline, so the observable finishes before test() returns.
 */
package app.scorm

import app.media.HtmlRenderer
import app.login.double
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import platform.TimberLogger
import util.nullable.OptionalResult
import java.io.File
import java.net.URL

/**
 * The launch page of a downloaded SCORM package, built from its imsmanifest.xml.
 */
@RunWith(RobolectricTestRunner::class)
class ScormLaunchPageTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val immediate = object : AuthRepository {
        override fun io() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
        override fun mainThread() = Schedulers.trampoline()
        override fun database() = Schedulers.trampoline()
    }

    /**
     * Only the logger, the application context, the schedulers and the HTML renderer are real
     * objects here. Each of the three double arguments is given a lambda that returns null.
     */
    private fun presenter() = ScormPresenter(
        TimberLogger(false), RuntimeEnvironment.getApplication(), double { _, _ -> null }, immediate,
        double { _, _ -> null }, double { _, _ -> null }, HtmlRenderer(RuntimeEnvironment.getApplication())
    )

    private fun info(packageFolder: File) = ScormPresenter.UnitInfo(
        scormFile = packageFolder,
        contentUrl = URL("http://127.0.0.1:8080/course/3/unit/7/"),
        courseId = 3,
        settings = null,
        markCompleteOnFinish = false
    )

    @Test
    fun aPackageWhoseManifestNamesNoLaunchPageLoadsNothing() {
        val pkg = folder.newFolder("unit-7")
        File(pkg, "imsmanifest.xml").writeText("<manifest><organizations/><resources/></manifest>")

        presenter().launchPage(Observable.just(info(pkg))).test().assertValue(OptionalResult<URL?>(null))
        assertFalse(File(pkg, "android-scorm-launcher-v1.html").exists())
    }

    @Test
    fun theLauncherOpensTheResourceOfTheFirstItemWithTheAppsScormScripts() {
        val pkg = folder.newFolder("unit-8")
        // The item refers to r1, not to the first resource r0. A launcher pointing at index.html
        // therefore shows that the item's reference is followed rather than resource order.
        File(pkg, "imsmanifest.xml").writeText(
            """<manifest><organizations><organization><item identifier="i1" identifierref="r1"/></organization></organizations>
              |<resources><resource identifier="r0" type="webcontent" href="other.html"/>
              |<resource identifier="r1" type="webcontent" href="index.html"/></resources></manifest>""".trimMargin()
        )

        presenter().launchPage(Observable.just(info(pkg))).test()
            .assertValue(OptionalResult<URL?>(URL("http://127.0.0.1:8080/course/3/unit/7/android-scorm-launcher-v1.html")))
        assertTrue(File(pkg, "android-scorm-launcher-v1.html").readText().contains("<iframe src=\"index.html\""))
        assertTrue(File(pkg, "scorm.js").exists())
    }
}
