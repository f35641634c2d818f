package start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.contract.ActivityLocator
import app.navigation.ActivityKoinHolder
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import com.ixnolor.android.core.application.ui.MainActivity
import com.ixnolor.android.core.application.ui.ThemeChangeSnapshotActivity
import com.ixnolor.android.core.platform.util.EventBus
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.PlatformServer

/**
 * The app as the host starts it: the Application, then MainActivity from the launcher or from a
 * link (-Dstart.link=...); the screen is written to app/target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    private val server = PlatformServer()

    @Before
    fun startServer() {
        // The platform's stand-in on 127.0.0.1; the app is pointed at it once its config reads a
        // server address.
        server.start()
    }

    @After
    fun stopAll() {
        server.stop()
        stopKoin()
    }

    private fun startMain(link: String?) = Robolectric.buildActivity(
        MainActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).apply {
            if (link != null) {
                action = Intent.ACTION_VIEW
                data = Uri.parse(link)
            }
        }
    ).setup().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun startShowsTheLoginRouteWhenSignedOutAndWritesTheScreen() {
        val activity = startMain(System.getProperty("start.link")).get()

        val top = activity.supportFragmentManager.findFragmentById(R.id.main_container)
        assertEquals("LOGIN", top?.tag)

        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun aThemeChangeKeepsASnapshotAndOpensTheSnapshotScreen() {
        val activity = startMain(null).get()

        GlobalContext.get().get<EventBus>().broadcast("com.epignosishq.action.THEME_CHANGE_TRIGGERED")
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull((ActivityLocator.instance as ActivityKoinHolder).launchBitmap)
        assertEquals(
            ThemeChangeSnapshotActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component?.className
        )
    }
}
