package app.login

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import api.DomainManager
import app.deeplink.DeepLinker
import app.factory.LoginTypeProvider
import app.factory.Screen
import app.navigation2.Navigator
import app.platform.Platform
import app.session2.AccountService
import app.session2.DomainResult
import app.session2.LoginResult
import com.ixnolor.android.application.R
import content.RemoteDataSource
import di.NotesViewModelDef
import di.def
import discussion.awaitMain
import io.reactivex.rxjava3.core.Observable
import mediaui.DialogPresenter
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {

    private val router = RecordingNavigator()
    private val logins = mutableListOf<List<String>>()
    private lateinit var platform: PlatformAccount

    @Before
    fun start() {
        platform = PlatformAccount(module {
            single<Navigator> { router }
            single<DeepLinker> { NoDeepLinks }
            single<ProgressIndicator> { double { _, _ -> false } }
            single<SheetController> { double { _, _ -> Unit } }
            single<DialogPresenter> { double { _, _ -> null } }
            viewModel<LoginViewModel>(definition = def(NotesViewModelDef))
        })
        val account = platform.account
        val host = "127.0.0.1:${platform.server.port}"
        // The app looks a typed domain up in the vendor's domain map, on a host of its own that the
        // stand-in cannot play: acme.example stands for the stand-in, whose details are read from it,
        // and any other domain is unknown to the map. Everything else is the platform's own.
        Platform.koinInstance.koin.declare<AccountService>(object : AccountService by account {
            override fun switchTo(p1: String): Observable<DomainResult> = if (p1 == "acme.example") {
                (Platform.koinInstance.koin.get<RemoteDataSource>() as DomainManager).resolveDomain(host, p1)
                    .map { DomainResult.DomainSet(it.item) }
            } else {
                Observable.just(DomainResult.Failure(LoginResult.Cancelled))
            }

            override fun login(identifier: String, credential: String): Observable<DomainResult> {
                logins += listOf(identifier, credential)
                return account.login(identifier, credential)
            }
        }, allowOverride = true)
    }

    @After
    fun stop() = platform.stop()

    private lateinit var screen: LoginFragment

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
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        screen = LoginTypeProvider("").invoke() as LoginFragment
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        idle()
        type(R.id.edit_domain, domain)
        tap(R.id.button_domain_submit)
        awaitMain { idle(); screen.viewModel.domainFlow.isRunning.value == false }
    }

    private val error: String get() = screen.requireView().findViewById<TextView>(R.id.text_error).text.toString()

    private fun signIn(password: String) {
        type(R.id.edit_username, "ada")
        type(R.id.edit_password, password)
        tap(R.id.button_login)
        awaitMain { idle(); logins.isNotEmpty() && screen.viewModel.loginFlow.isRunning.value == false }
    }

    @Test
    fun emptyFieldsAreRefusedBeforeAnyCall() {
        open("acme.example")
        type(R.id.edit_username, "ada")

        screen.requireView().findViewById<EditText>(R.id.edit_password).onEditorAction(EditorInfo.IME_ACTION_DONE)
        tap(R.id.button_login)

        assertEquals(emptyList<Any>(), logins)
    }

    @Test
    fun aWrongPasswordShowsItsMessage() {
        open("acme.example")
        signIn("guess")

        assertEquals(screen.getString(R.string.login_error_credentials_invalid), error)
        assertEquals(emptyList<Any>(), router.replaced)
    }

    @Test
    fun anUnknownDomainIsRefusedWithItsMessage() {
        open("nowhere.example")

        assertEquals(screen.getString(R.string.error_login_domain), error)
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.edit_domain).visibility)
    }

    @Test
    fun signingInOpensTheMainTabs() {
        open("acme.example")
        signIn("ada-admin-1")

        assertEquals(listOf(Screen.MAIN_TABS), router.replaced.map { it.id })
    }
}
