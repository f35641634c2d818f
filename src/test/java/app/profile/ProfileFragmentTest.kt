/*
 * Shows the profile tab built by ProfileProvider, with Koin serving quiet doubles and a
 * UserService double that answers calls by method name. The test checks the name, email and
 * version shown, and that the sign-out button calls logout. The double gives canned values for
 * loading, session id and app version, and records the name of every other method called into
 * calls. The final assertion therefore shows that logout was the only unanswered call made.
 */
package app.profile

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.contract.ActivityLocator
import app.courselist.quiet
import app.factory.ProfileProvider
import app.login.double
import app.navigation.ActivityKoinHolder
import app.navigation2.Navigator
import app.session2.UserService
import app.util2.Logger
import com.ixnolor.android.core.platform.data.entities.generated.user.UserProfileJson
import config.TalentConfig
import content2.Item
import discussion.QuietLogger
import download.DownloadItem
import io.reactivex.rxjava3.core.Observable
import mediaui.BottomSheet
import mediaui.DialogPresenter
import mediaui.ImageLoader
import mediaui.SheetController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.ThemeMode
import theme.ThemeService
import util.nullable.OptionalResult

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    private val calls = mutableListOf<String>()
    private val user = UserProfileJson().apply { name = "Ada"; surname = "Lovelace"; email = "ada@acme.example" }
    /**
     * Methods without a canned answer return null and are appended to calls, in call order.
     */
    private val users: UserService = double { name, _ ->
        when (name) {
            "loadPaged" -> Observable.just(OptionalResult<Item>(user))
            "getSessionId" -> "acme.example"
            "getAppVersion" -> "9.9"
            else -> null.also { calls += name }
        }
    }

    init {
        ActivityLocator.instance = ActivityKoinHolder()
        startKoin {
            modules(module {
                single<DownloadItem> { TalentConfig(scheme = "http://", domain = "acme.example") }
                single<Navigator> { quiet() }
                single<ThemeService> { double { name, _ -> if (name == "getAppearanceMode") ThemeMode.LightTheme else false } }
                single<DialogPresenter> { quiet() }
                single<ImageLoader> { quiet() }
                single<BottomSheet.BottomSheetFactory> { quiet() }
                single<SheetController> { quiet() }
                single<Logger> { QuietLogger }
                // The users double is passed in directly rather than resolved, so calls the view
                // model makes land in this test's calls list.
                viewModel { ProfileViewModel(get(), get(), users) }
            })
        }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun theTabShowsTheUserAndItsSignOutButtonSignsOut() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val fragment = ProfileProvider.invoke() as ProfileFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Idling runs the work posted while the fragment loads, so the bound views hold the loaded
        // user before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Ada Lovelace", fragment.binding.profileName.text.toString())
        assertEquals("ada@acme.example", fragment.binding.profileEmail.text.toString())
        // The label is built from the "9.9" returned for getAppVersion.
        assertEquals("Version 9.9", fragment.binding.profileAppVersion.text.toString())
        fragment.binding.profileSettingsSignOutButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The list must equal exactly one entry: any other unanswered call, or a second logout,
        // would fail the test.
        assertEquals(listOf("logout"), calls)
    }
}
