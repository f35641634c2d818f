/*
 * Drives the login fragment under Robolectric through its widgets: each test opens a new activity,
 * types a domain and submits it, then works the username, password and branch fields and checks
 * the error text, the login calls made and what the navigator recorded. The setup builds the full
 * platform container plus the screen's module, points the domain map at the local server, and
 * wraps two services so one domain answers as unknown and every login is recorded. The type and
 * tap helpers idle the main looper, and open and signIn wait until the view model's flow stops
 * running, so assertions see settled state.
 */
package app.login

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import api.DOMAIN_MAP_SETTING
import app.deeplink.DeepLinker
import app.factory.LoginTypeProvider
import app.factory.Screen
import app.navigation.ApiClient
import app.navigation2.Navigator
import app.platform.Platform
import app.session2.AccountService
import app.session2.DomainResult
import app.session3.EncryptedPreferenceStore
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.util.impl.dialog_presenter.DefaultDialogPresenter
import content.RemoteDataSource
import di.NotesViewModelDef
import di.def
import discussion.awaitMain
import download.state.BranchResult
import io.reactivex.rxjava3.core.Observable
import mediaui.DialogPresenter
import mediaui.ErrorMessageMapper
import mediaui.ProgressIndicator
import mediaui.SheetController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import picker.PickerDialog
import theme.ThemeService
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {

    /**
     * Kept by the test and bound as the Navigator singleton, so screen changes can be asserted
     * from its lists.
     */
    private val router = RecordingNavigator()
    /**
     * Each login call's identifier and password, in call order; an empty list means the screen
     * never reached the account service.
     */
    private val logins = mutableListOf<List<String>>()
    private lateinit var platform: PlatformAccount

    @Before
    fun start() {
        // PlatformAccount starts the global Koin, so it must be built before the declares below,
        // which look up and override its bindings.
        platform = PlatformAccount(module {
            single<Navigator> { router }
            single<DeepLinker> { NoDeepLinks }
            single<ProgressIndicator> { double { _, _ -> false } }
            single<SheetController> { double { _, _ -> Unit } }
            single<DialogPresenter> { DefaultDialogPresenter(ErrorMessageMapper(get())) }
            single<ThemeService> { ApiClient(EncryptedPreferenceStore(get())) }
            viewModel<LoginViewModel>(definition = def(NotesViewModelDef))
        })
        // The server's port is known only once PlatformAccount has started it; the property is
        // cleared again in stop so later tests don't read it.
        System.setProperty(DOMAIN_MAP_SETTING, "http://127.0.0.1:${platform.server.port}/domainMap")
        // The app reads a domain look-up that answers no domain as an unknown domain. The stand-in's
        // domain map refuses an unknown one instead, and the app then asks the typed host itself,
        // which no server here plays: so that answer stands in for nowhere.example, at the source.
        val domains = Platform.koinInstance.koin.get<RemoteDataSource>()
        // Delegation keeps every other call on the original source, and allowOverride replaces the
        // binding in place so the screen resolves this wrapper.
        Platform.koinInstance.koin.declare<RemoteDataSource>(object : RemoteDataSource by domains {
            override fun fetchSession(domainToSet: String): Observable<BranchResult> =
                if (domainToSet == "nowhere.example") Observable.just(BranchResult(BranchResult.UploadStatus.UploadState))
                else domains.fetchSession(domainToSet)
        }, allowOverride = true)
        val account = platform.account
        // The same wrapping for the account service: the call is recorded before it is forwarded,
        // so a login that fails still counts.
        Platform.koinInstance.koin.declare<AccountService>(object : AccountService by account {
            override fun login(identifier: String, credential: String): Observable<DomainResult> {
                logins += listOf(identifier, credential)
                return account.login(identifier, credential)
            }
        }, allowOverride = true)
    }

    @After
    fun stop() {
        System.clearProperty(DOMAIN_MAP_SETTING)
        platform.stop()
    }

    private lateinit var screen: LoginFragment

    /**
     * Runs main-looper tasks due within two seconds of fake time, so posted work and short delays
     * finish before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun type(id: Int, text: String) {
        screen.requireView().findViewById<EditText>(id).setText(text)
        idle()
    }

    private fun tap(id: Int) {
        screen.requireView().findViewById<View>(id).performClick()
        idle()
    }

    private fun open(domain: String) {
        // The dialog presenter is attached to this activity so dialogs the screen opens have a
        // host; the theme is set before the fragment inflates Material widgets.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Platform.koinInstance.koin.get<DialogPresenter>().attachToActivity(activity)
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        // The cast holds only if the provider returns a LoginFragment; any other screen fails the
        // test here.
        screen = LoginTypeProvider("").invoke() as LoginFragment
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        idle()
        type(R.id.edit_domain, domain)
        tap(R.id.button_domain_submit)
        // Polls until the domain flow reports it is not running; idling first on each poll means
        // its answer has reached the view.
        awaitMain { idle(); screen.viewModel.domainFlow.isRunning.value == false }
    }

    private val error: String get() = screen.requireView().findViewById<TextView>(R.id.text_error).text.toString()

    private fun signIn(password: String) {
        type(R.id.edit_username, "ada")
        type(R.id.edit_password, password)
        tap(R.id.button_login)
        // Waits for both a recorded login and a finished login flow, so the wait can't end before
        // the call has started.
        awaitMain { idle(); logins.isNotEmpty() && screen.viewModel.loginFlow.isRunning.value == false }
    }

    @Test
    fun emptyFieldsAreRefusedBeforeAnyCall() {
        open("learn.acme.example")
        type(R.id.edit_username, "ada")

        screen.requireView().findViewById<EditText>(R.id.edit_password).onEditorAction(EditorInfo.IME_ACTION_DONE)
        tap(R.id.button_login)

        assertEquals(emptyList<Any>(), logins)
    }

    @Test
    fun aWrongPasswordShowsItsMessage() {
        open("learn.acme.example")
        signIn("guess")

        assertEquals(screen.getString(R.string.login_error_credentials_invalid), error)
        // A refused login must leave the screen in place: nothing is put in its stead.
        assertEquals(emptyList<Any>(), router.replaced)
    }

    @Test
    fun anUnknownDomainIsRefusedWithItsMessage() {
        open("nowhere.example")

        assertEquals(screen.getString(R.string.error_login_domain), error)
        // The domain field stays shown so the user can correct the domain.
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.edit_domain).visibility)
    }

    @Test
    fun aBranchIsPickedFromTheDomainsBranches() {
        open("learn.acme.example")
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.group_branch).visibility)
        tap(R.id.view_branch)

        // The picker is added to the same fragment manager as the screen; single fails if none or
        // more than one was opened.
        val picker = screen.parentFragmentManager.fragments.filterIsInstance<PickerDialog<*>>().single()
        // Child 1 is the second option in the list, and the test expects it to be the branch named
        // north.
        picker.requireView().findViewById<RecyclerView>(R.id.recycler_options).getChildAt(1).performClick()
        idle()

        assertEquals("north", screen.requireView().findViewById<TextView>(R.id.edit_branch).text.toString())
    }

    @Test
    fun signingInOpensTheMainTabs() {
        open("learn.acme.example")
        signIn("ada-admin-1")

        // Exactly one replacement, and it is the main tabs screen.
        assertEquals(listOf(Screen.MAIN_TABS), router.replaced.map { it.id })
    }
}
