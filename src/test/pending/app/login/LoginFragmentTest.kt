package app.login

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import app.deeplink.DeepLinker
import app.factory.LoginTypeProvider
import app.factory.Screen
import app.navigation2.Navigator
import app.session2.AccountService
import app.session2.DomainResult
import app.session2.LoginResult
import app.util2.Logger
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.data.entities.generated.domain.DomainInfoJson
import config.TalentConfig
import download.DownloadItem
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
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {

    private val router = RecordingNavigator()
    private val calls = mutableListOf<String>()

    /** The platform of acme.example, where Ada signs in with her password. */
    private val account = double<AccountService> { name, args ->
        calls += name
        when (name) {
            "observeDomain" -> Observable.just("")
            "switchTo" -> Observable.just<DomainResult>(
                if (args[0] == "acme.example") DomainResult.BranchSet(DomainInfoJson()) else DomainResult.Failure(LoginResult.Cancelled)
            )
            "login" -> Observable.just<DomainResult>(
                if (args == listOf("ada", "ada-admin-1")) DomainResult.Pending else DomainResult.Failure(LoginResult.Timeout)
            )
            else -> Unit
        }
    }

    @Before
    fun koin() {
        startKoin {
            modules(module {
                single<DownloadItem> { TalentConfig() }
                single<Navigator> { router }
                single<DeepLinker> { NoDeepLinks }
                single<Logger> { double { _, _ -> Unit } }
                single<ProgressIndicator> { double { _, _ -> false } }
                single<SheetController> { double { _, _ -> Unit } }
                single<DialogPresenter> { double { _, _ -> null } }
                viewModel { LoginViewModel(get(), get(), get(), get(), account) }
            })
        }
    }

    @After
    fun stop() = stopKoin()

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
    }

    private val error: String get() = screen.requireView().findViewById<TextView>(R.id.text_error).text.toString()

    @Test
    fun emptyFieldsAreRefusedBeforeAnyCall() {
        open("acme.example")
        type(R.id.edit_username, "ada")

        screen.requireView().findViewById<EditText>(R.id.edit_password).onEditorAction(EditorInfo.IME_ACTION_DONE)
        tap(R.id.button_login)

        assertEquals(listOf("observeDomain", "switchTo"), calls)
    }

    @Test
    fun aWrongPasswordShowsItsMessage() {
        open("acme.example")
        type(R.id.edit_username, "ada")
        type(R.id.edit_password, "guess")
        tap(R.id.button_login)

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
        type(R.id.edit_username, "ada")
        type(R.id.edit_password, "ada-admin-1")
        tap(R.id.button_login)

        assertEquals(listOf(Screen.MAIN_TABS), router.replaced.map { it.id })
    }
}
