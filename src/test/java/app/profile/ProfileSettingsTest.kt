/*
 * Runs the profile screen on a PlatformAccount module graph with the real profile view model
 * definition. It checks badges, that a session renewal keeps offline data, that clearing the
 * database clears it, reopens the screen and shows two dialogs, and that the admin button
 * navigates only for an account that can delete. Before each test, an account signs in, then the
 * activity is built, the fragment added, and awaitLoaded waits for both loads to end.
 * platform.stop ends the graph after each test. Tests count the clear-offline-data broadcasts by
 * registering on the platform's EventBus.
 */
package app.profile

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.badge.BadgeListAdapter
import app.contract.ActivityLocator
import app.courselist.quiet
import app.factory.ProfileProvider
import app.login.PlatformAccount
import app.login.RecordingNavigator
import app.login.double
import app.navigation.ActivityKoinHolder
import app.navigation2.Navigator
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.util.EventBus
import di.ReportViewModelDef
import di.def
import discussion.awaitMain
import discussion.lastValue
import mediaui.BottomSheet
import mediaui.DialogPresenter
import mediaui.ImageLoader
import mediaui.SheetController
import app.platform.Platform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import theme.ThemeMode
import theme.ThemeService

/** My profile from its view model's DI definition, Lina signed in on the platform's stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest {

    /**
     * Each createDialog call appends its argument list here; the database test expects exactly one
     * call.
     */
    private val dialogs = mutableListOf<List<Any?>>()
    private lateinit var platform: PlatformAccount
    private lateinit var fragment: ProfileFragment
    private lateinit var activity: ActivityController<FragmentActivity>

    @Before
    fun open() {
        ActivityLocator.instance = ActivityKoinHolder()
        platform = PlatformAccount(module {
            single<Navigator> { RecordingNavigator() }
            single<ThemeService> { double { name, _ -> if (name == "getAppearanceMode") ThemeMode.LightTheme else false } }
            // Every other DialogPresenter call returns null and is ignored.
            single<DialogPresenter> { double { name, args -> if (name == "createDialog") dialogs += args; null } }
            single<ImageLoader> { quiet() }
            single<BottomSheet.BottomSheetFactory> { quiet() }
            single<SheetController> { quiet() }
            viewModel<ProfileViewModel>(definition = def(ReportViewModelDef))
        })
        // Sign-in finishes before the activity is built, so the first load already sees a
        // signed-in user.
        platform.account.login("lina", "lina-learns-2").lastValue()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        fragment = ProfileProvider.invoke() as ProfileFragment
        activity.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Every test starts only after the first screen has finished both loads.
        awaitLoaded(fragment)
    }

    /** Waits until the screen shows the user and its loads (the stored user, then the server's) are over. */
    private fun awaitLoaded(shown: ProfileFragment) =
        awaitMain { shown.view != null && shown.binding.profileName.text.isNotEmpty() && !shown.binding.profileRefreshLayout.isRefreshing }

    @After
    fun stop() = platform.stop()

    @Test
    fun theBadgesTheUserEarnedAreListed() {
        assertEquals(View.VISIBLE, fragment.binding.badgesRecyclerViewGroup.visibility)
        assertEquals(listOf("First steps"), (fragment.binding.recyclerViewBadges.adapter as BadgeListAdapter).items.map { it.title })
    }

    @Test
    fun signingInAgainWithTheStoredCredentialsKeepsTheOfflineData() {
        val cleared = mutableListOf<Map<String, String>>()
        // Each broadcast's payload map is appended, so the size is the number of broadcasts.
        Platform.koinInstance.koin.get<EventBus>().register("com.epignosishq.action.USER_SESSION.CLEAR_OFFLINE_DATA") { cleared += it }

        // As a request does whose session has run out.
        Platform.koinInstance.koin.get<unit.UnitView>().loadUnits(false).lastValue()
        shadowOf(Looper.getMainLooper()).idle()

        // No broadcast means the renewal left the offline data alone.
        assertEquals(0, cleared.size)
    }

    @Test
    fun clearingTheDatabaseClearsTheOfflineDataAndSaysSo() {
        val cleared = mutableListOf<Map<String, String>>()
        Platform.koinInstance.koin.get<EventBus>().register("com.epignosishq.action.USER_SESSION.CLEAR_OFFLINE_DATA") { cleared += it }

        fragment.binding.profileSettingsClearDatabaseButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The screen starts again on the data that is left.
        awaitMain { activity.get().supportFragmentManager.fragments.any { it is ProfileFragment && it !== fragment && it.view != null } }
        // single() also fails the test unless exactly one ProfileFragment remains.
        awaitLoaded(activity.get().supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single())
        assertEquals(1, cleared.size)
        val app = RuntimeEnvironment.getApplication()
        assertEquals(
            listOf(app.getString(R.string.profile_settings_clear_database_message), app.getString(R.string.profile_settings_database_cleared)),
            dialogs.single().take(2)
        )
    }

    @Test
    fun theAdminButtonOpensTheAdminViewForAnAdministratorAndNothingForALearner() {
        val router = Platform.koinInstance.koin.get<Navigator>() as RecordingNavigator
        fragment.binding.adminViewButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The learner signed in during setup pushes nothing.
        assertEquals(emptyList<Any>(), router.pushed.map { it.id })

        // Signing in as the administrator and showing a new fragment gives a screen loaded for
        // that account.
        platform.account.login("ada", "ada-admin-1").lastValue()
        val admin = ProfileProvider.invoke() as ProfileFragment
        activity.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, admin).commitNow()
        awaitLoaded(admin)
        // The click waits until the loaded profile reports the delete permission, which the pushed
        // screen below depends on.
        awaitMain { admin.viewModel.lastProfile?.permissions?.canDelete == true }
        admin.binding.adminViewButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(app.factory.Screen.ADMIN_VIEW), router.pushed.map { it.id })
    }
}
