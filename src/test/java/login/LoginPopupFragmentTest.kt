package login

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import app.deeplink.DeepLinker
import app.factory.DomainProvider
import app.login.LoginFragment
import app.login.LoginMode
import app.login.LoginViewModel
import app.login.RecordingNavigator
import app.login.double
import app.navigation2.Navigator
import app.platform.Platform
import app.session2.AccountService
import app.session2.DomainResult
import app.session2.SwitchAccountResult
import app.util2.Logger
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.data.entities.generated.domain.DomainInfoJson
import config.TalentConfig
import di.NotesViewModelDef
import di.TwoServiceViewModelDefinition
import di.def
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
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginPopupFragmentTest {

    private val switched = mutableListOf<Any?>()
    private val linkEvents = mutableListOf<String>()

    private val account = double<AccountService> { name, args ->
        if (name == "loginWithToken") switched += args[0]
        Observable.just(SwitchAccountResult(DomainResult.BranchSet(DomainInfoJson()), null))
    }

    @Before
    fun koin() {
        startKoin {
            modules(module {
                single<DownloadItem> { TalentConfig() }
                single<Navigator> { RecordingNavigator() }
                single<DeepLinker> { double { name, _ -> linkEvents.add(name); Unit } }
                single<Logger> { double { _, _ -> Unit } }
                single<ProgressIndicator> { double { _, _ -> false } }
                single<SheetController> { double { _, _ -> Unit } }
                single<DialogPresenter> { double { _, _ -> null } }
                viewModel<LoginViewModel>(definition = def(NotesViewModelDef))
                viewModel<LoginPopupViewModel>(definition = def(TwoServiceViewModelDefinition()))
            })
        }
        // The login screen's view model takes the account from the platform container.
        Platform.koinInstance = koinApplication { modules(module { single { account } }) }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun thePopUpSignsInToTheLinksDomain() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val popup = DomainProvider("acme.example").invoke() as LoginPopupFragment
        activity.supportFragmentManager.commitNow { add(android.R.id.content, popup) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val login = popup.childFragmentManager.findFragmentByTag(LoginPopupFragment.FRAGMENT_TAG) as LoginFragment
        assertEquals(LoginMode.FIXED_DOMAIN, login.viewModel.formState.loginType)
        assertEquals(listOf<Any?>("acme.example"), switched)
        assertEquals(View.GONE, login.requireView().findViewById<View>(R.id.edit_domain).visibility)

        popup.handleBackPress()
        assertEquals("onLoginPopupClosed", linkEvents.first())
    }
}
