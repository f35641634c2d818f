/*
 * Runs the login screen: a domain step, an optional branch pick, then username and password or an
 * SSO sign-in, with the entered values kept in the view model's formState. onViewCreated turns
 * clicks, editor actions, text edits, back presses and dialog confirmations into Rx streams. It
 * combines them into credentials and gated submit requests, and hands those to the view model's
 * domainFlow and loginFlow. Results return through handler objects built with this fragment, which
 * call the show and set methods here; those toggle views directly from settings and formState. The
 * presenter listeners bound in onViewCreated are swapped for no-ops in onDestroyView, and each
 * stream subscription is added to disposables.
 */
package app.login

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.util.Size
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import androidx.core.view.doOnLayout
import androidx.core.view.doOnPreDraw
import animation.ButtonShape
import animation.MorphStyle
import animation.MorphStyle.StyleTransform
import animation.emptyDrawable
import app.factory.ForgotDomainProvider
import app.factory.PasswordResetProvider
import app.factory.Screen
import app.factory.SearchFactory
import app.navigation2.BaseFragmentEntry
import app.report.Branch
import app.report.DomainInfo
import app.session2.DomainResult
import app.session2.LoginResult
import app.signin.Session2
import app.signin.SignInErrorCode
import app.sso.SsoViewModel
import ui.base.BaseFragment
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.editorActions
import com.jakewharton.rxbinding4.widget.textChanges
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.data.entities.generated.domain.BranchJson
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import util.nullable.OptionalResult
import io.reactivex.rxjava3.core.Observable
import java.lang.ref.WeakReference
import download.state.ApiError
import errors.ActionConfig
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import mediaui.DialogPresenter
import mediaui.ProgressIndicator
import mediaui.SheetController
import app.rx.ArrayContainsPredicate
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.toSharedLazy
import app.rx.toSharedWithFallback
import koin.android.AndroidInstanceResolver
import download.DownloadItem
import app.layout.SessionBatchMapper
import login.LoginFragmentInitializer
import views.setHtmlText

class LoginFragment : BaseFragment(R.layout.fragment_login) {

    /**
     * Set to true when a domain submit passes its gate, just before domainFlow receives it.
     */
    var domainSubmitted: Boolean = false

    /**
     * Set to true when a login submit passes its gate, just before loginFlow receives it.
     */
    var loginAttempted: Boolean = false

    /**
     * Enabled state of the login button when it is not forced active.
     */
    var loginEnabled: Boolean = false

    /**
     * Set when the domain asks for a branch and none is selected yet.
     */
    var hasBranchPrompt: Boolean = false

    /**
     * Keeps the login button shown and enabled.
     */
    var loginButtonActive: Boolean = false

    /**
     * Supplies fixedDomain, isSsoOnly, branchesEnabled and passwordResetEnabled, which decide
     * which inputs and links the visibility helpers may show.
     */
    val settings: DownloadItem by inject()

    /**
     * Only isVisible is read, once in onCreate, to choose the orientation.
     */
    private val prefs: ProgressIndicator by inject()

    /**
     * Shows the error dialog and the branch picker; its created and confirm listeners point at
     * this fragment from bindPresenterListeners until onDestroyView.
     */
    private val presenter: DialogPresenter by inject()

    /**
     * Holds formState and the flows, router and use case that the streams in onViewCreated drive.
     */
    val viewModel: LoginViewModel by viewModel()

    val binding by FragmentViewBindingDelegate(this, LoginBindingFactory)

    /**
     * Expanded on each resume, and told to show loading while either flow runs.
     */
    private val sheetController: SheetController by inject()

    /**
     * Branch shown when no branch has been selected.
     */
    private val defaultBranch: Branch by lazy {
        // A missing context gives an empty name, and lazy keeps that first value for the rest of
        // the fragment's life.
        val name = context?.getString(R.string.branch_name_default) ?: ""
        val json = BranchJson()
        json.name = name
        // getBranchOptions puts this branch at the head of the picker list, and updateBranchName
        // shows its name when no branch is selected.
        json.id = 0
        json.url = ""
        json
    }

    var state: LoginViewModel.LoginState = LoginViewModel.LoginState.StartingState

    /**
     * Shared base for the button transforms; every button state keeps the button's unanimated size
     * through NegativeMarginSetter.
     */
    val baseStyle: StyleTransform = NegativeMarginSetter

    /**
     * Morph target that both submit buttons take when their request goes out; loginLayoutConfig
     * builds on it.
     */
    val loginAction: StyleTransform = SessionBatchMapper.defaultInstance

    /**
     * Transform definition to set login action text.
     */
    val loginButtonConfig: StyleTransform = baseStyle.combine(LoginButtonTextSetter)

    /**
     * Transform definition to set next action text.
     */
    val nextButtonConfig: StyleTransform = baseStyle.combine(NextButtonTextSetter)

    /**
     * Grows the login button until it covers the whole screen.
     */
    val loginLayoutConfig: StyleTransform = loginAction.combine(object : StyleTransform {
        // Sizes are read when the transform is applied, so the root and login button must already
        // be laid out.
        override fun apply(state: MorphStyle, context: Context) {
            // Any throw while reading the binding yields null, and the transform then leaves state
            // untouched.
            val longestSide = runCatching {
                Math.max(binding.root.width.toFloat(), binding.root.height.toFloat())
            }.getOrNull()
            // The button's width when the root is wider than tall, else its height, so the side
            // measured runs along the root's longest side.
            val buttonSide = runCatching {
                (if (binding.root.width > binding.root.height) binding.buttonLogin.width
                else binding.buttonLogin.height).toFloat()
            }.getOrNull()
            // A zero side would divide by zero and a missing size means no usable layout; either
            // case skips all changes.
            if (longestSide != null && buttonSide != null && buttonSide != 0f) {
                val iconType = Drawable::class
                // iconType is Drawable::class, so this when resolves to emptyDrawable.
                val icon: Drawable? = when (iconType) {
                    Int::class -> 0 as? Drawable
                    Long::class -> 0L as? Drawable
                    Float::class -> 0f as? Drawable
                    Drawable::class -> emptyDrawable
                    ColorStateList::class -> ColorStateList.valueOf(0) as? Drawable
                    CharSequence::class -> "" as? Drawable
                    Size::class -> Size(0, 0) as? Drawable
                    ButtonShape::class -> ButtonShape.IntValueSecond(0) as? Drawable
                    else -> null
                }
                state.icon = icon
                // Makes the button 1.5 times the root's longest side: a 1080x2340 root with a
                // 120-pixel-high button gives 2340 / 120 * 1.5 = 29.25.
                state.scale = longestSide / buttonSide * 1.5f
                state.backgroundTint = ColorStateList.valueOf(-1)
                state.duration = 300L
            }
        }
    })

    /**
     * Fed by handleBackPress; onViewCreated reads it as backPresses, so back handling runs through
     * the state streams.
     */
    val onBackPressedSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<Unit>()

    /**
     * Fed by the presenter's confirm listener with the picked branch, or an empty OptionalResult
     * when the pick is not a Branch.
     */
    val branchChangeSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<OptionalResult<Branch?>>()

    /**
     * Maps a domain or sign-in result to a message; only a Failure with a known reason gets text,
     * shown inline or in a dialog, and a null message clears the inline error.
     */
    fun showLoginError(result: DomainResult) {
        val context = context
        var message: String? = null
        // Results other than Failure, or a detached fragment with no context, leave message null.
        if (context != null && result is DomainResult.Failure) {
            message = when (val reason = result.loginError) {
                is LoginResult.General -> when (val error = reason.throwable as? ApiError) {
                    // A General reason whose throwable is not an ApiError gives no message.
                    null -> null
                    is ApiError.NetworkError -> context.getString(R.string.login_error_network)
                    ApiError.OfflineError -> context.getString(R.string.login_error_network_offline)
                    is ApiError.ServerError -> when {
                        // Both 403 checks need the code and the response type: a 403 with any
                        // other type, or client_too_old with another code, falls through to the
                        // server error text.
                        error.code == 403 && error.response?.type == ActionConfig.client_too_old ->
                            context.getString(R.string.login_error_client_too_old)
                        error.code == 403 && error.response?.type == ActionConfig.security_error ->
                            context.getString(R.string.login_error_mobile_app_access_disallowed)
                        // locked_error matches with any status code; a 500 with that type shows
                        // the system-locked text.
                        error.response?.type == ActionConfig.locked_error ->
                            context.getString(R.string.login_error_system_locked)
                        else -> context.getString(R.string.login_error_server)
                    }
                    else -> context.getString(R.string.login_error_general)
                }
                // A domain the lookup cannot find.
                LoginResult.Cancelled -> context.getString(R.string.error_login_domain)
                // Credentials the server refused.
                LoginResult.Timeout -> context.getString(R.string.login_error_credentials_invalid)
                // A session token that could not be read.
                LoginResult.Unknown -> context.getString(R.string.login_error_token_invalid)
                is LoginResult.SsoFailure -> when (reason.code) {
                    // An SSO failure without a code gives no message, as a non-API error does.
                    null -> null
                    SignInErrorCode.unknown ->
                        context.getString(R.string.login_sso_error_unknown)
                    SignInErrorCode.token_missing ->
                        context.getString(R.string.login_sso_error_token_missing)
                    SignInErrorCode.locked_error ->
                        context.getString(R.string.login_sso_error_locked_error)
                    SignInErrorCode.idp_username_required ->
                        context.getString(R.string.login_sso_error_idp_username_required)
                    SignInErrorCode.idp_firstname_required ->
                        context.getString(R.string.login_sso_error_idp_firstname_required)
                    SignInErrorCode.idp_lastname_required ->
                        context.getString(R.string.login_sso_error_idp_lastname_required)
                    SignInErrorCode.idp_email_required ->
                        context.getString(R.string.login_sso_error_idp_email_required)
                    SignInErrorCode.idp_username_maxlength ->
                        context.getString(R.string.login_sso_error_idp_username_maxlength)
                    SignInErrorCode.idp_firstname_maxlength ->
                        context.getString(R.string.login_sso_error_idp_firstname_maxlength)
                    SignInErrorCode.idp_lastname_maxlength ->
                        context.getString(R.string.login_sso_error_idp_lastname_maxlength)
                    SignInErrorCode.idp_email_maxlength ->
                        context.getString(R.string.login_sso_error_idp_email_maxlength)
                    SignInErrorCode.idp_email_invalid ->
                        context.getString(R.string.login_sso_error_idp_email_invalid)
                    SignInErrorCode.idp_email_already_exists ->
                        context.getString(R.string.login_sso_error_idp_email_already_exists)
                    SignInErrorCode.domain_max_users ->
                        context.getString(R.string.login_sso_error_domain_max_users)
                    SignInErrorCode.branch_max_users ->
                        context.getString(R.string.login_sso_error_branch_max_users)
                    SignInErrorCode.generic_rmunify_error ->
                        context.getString(R.string.login_sso_error_generic_rmunify_error)
                    SignInErrorCode.sso_wrong_userpass ->
                        context.getString(R.string.login_sso_error_sso_wrong_userpass)
                    SignInErrorCode.sso_create_request ->
                        context.getString(R.string.login_sso_error_sso_create_request)
                    SignInErrorCode.sso_logout_request ->
                        context.getString(R.string.login_sso_error_sso_logout_request)
                    SignInErrorCode.sso_metadata ->
                        context.getString(R.string.login_sso_error_sso_metadata)
                    SignInErrorCode.sso_process_assertion ->
                        context.getString(R.string.login_sso_error_sso_process_assertion)
                    SignInErrorCode.sso_logout_info ->
                        context.getString(R.string.login_sso_error_sso_logout_error)
                    SignInErrorCode.sso_response_error ->
                        context.getString(R.string.login_sso_error_sso_response_error)
                    SignInErrorCode.sso_invalid_cert ->
                        context.getString(R.string.login_sso_error_sso_invalid_cert)
                    SignInErrorCode.sso_no_cert ->
                        context.getString(R.string.login_sso_error_sso_no_cert)
                    SignInErrorCode.sso_unknown_cert ->
                        context.getString(R.string.login_sso_error_sso_unknown_cert)
                    SignInErrorCode.sso_user_aborted ->
                        context.getString(R.string.login_sso_error_sso_user_aborted)
                    SignInErrorCode.sso_no_state ->
                        context.getString(R.string.login_sso_error_sso_no_state)
                    SignInErrorCode.sso_generic_error ->
                        context.getString(R.string.login_sso_error_sso_generic_error)
                    SignInErrorCode.configuration_email_missing ->
                        context.getString(R.string.login_sso_error_configuration_mail_missing)
                    SignInErrorCode.configuration_firstname_missing ->
                        context.getString(R.string.login_sso_error_configuration_firstname_missing)
                    SignInErrorCode.configuration_lastname_missing ->
                        context.getString(R.string.login_sso_error_configuration_lastname_missing)
                    SignInErrorCode.configuration_name_missing ->
                        context.getString(R.string.login_sso_error_configuration_name_missing)
                    SignInErrorCode.com_ixnolor_android_unknown_integration_type ->
                        context.getString(R.string.login_sso_error_com_ixnolor_android_unknown_integration_type)
                    SignInErrorCode.com_ixnolor_android_no_integration_url ->
                        context.getString(R.string.login_sso_error_com_ixnolor_android_no_integration_url)
                }
                // Offline uses the same text as a generic server error.
                LoginResult.Offline -> context.getString(R.string.login_error_server)
            }
        }
        // With no message and a fixed domain, the inline error is left as it is; otherwise it is
        // hidden and its text cleared, and any throw from that is ignored.
        if (message == null) {
            if (settings.fixedDomain.isEmpty()) {
                try {
                    setErrorVisible(false)
                } catch (e: Throwable) {
                }
            }
        } else {
            // Only a DomainSet result on a fixed-domain, SSO-enabled setup uses a dialog. Failed
            // results, the ones with messages, always reach the inline text.
            val showsDialog = if (settings.fixedDomain.isNotEmpty() && result is DomainResult.DomainSet) {
                // A DomainSet whose domainInfo or settings is null counts as not enabled.
                result.domainInfo?.settings?.isEnabled ?: false
            } else {
                false
            }
            if (showsDialog) {
                presenter.createDialog(message)
            } else {
                binding.textError.text = message
                binding.textError.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Called from onViewCreated; onDestroyView swaps both listeners for no-ops.
     */
    fun bindPresenterListeners() {
        // Each newly created dialog anchors the branch picker to the branch view again.
        presenter.setOnDialogCreated { _ ->
            alignBranchPicker()
        }
        // A pick that is not a Branch is sent as OptionalResult(null), and branchHandling then
        // clears loginInfo.branch.
        presenter.setOnConfirm { _, selectedBranch ->
            branchChangeSubject.onNext(OptionalResult(selectedBranch as? Branch))
        }
    }

    override fun handleBackPress(): Boolean {
        // Always consumes the back press; whether anything happens is decided by backNavigation in
        // onViewCreated, which passes it through LoginLoadingGuard.
        onBackPressedSubject.onNext(Unit)
        return true
    }

    /**
     * Anchors the branch picker once the branch view has been laid out.
     */
    fun alignBranchPicker() {
        // doOnLayout runs at once if the view is already laid out and no layout is pending,
        // otherwise after the next layout; doOnPreDraw sets the anchor once more before the next
        // draw.
        binding.viewBranch.doOnLayout {
            presenter.setAnchor("BranchPicker", binding.alignBranchPicker)
        }
        binding.viewBranch.doOnPreDraw {
            presenter.setAnchor("BranchPicker", binding.alignBranchPicker)
        }
    }

    /**
     * Branches that can be picked, headed by the default branch.
     */
    fun getBranchOptions(): List<Branch> {
        // SSO-only setups list branches with a non-empty description; all other setups list
        // branches with a non-null name.
        val list: MutableList<Branch> = if (settings.isSsoOnly()) {
            viewModel.formState.branches.filter { (it.description ?: "").length > 0 }.toMutableList()
        } else {
            viewModel.formState.branches.filter { it.name != null }.toMutableList()
        }
        // The default branch is prepended only when some branch passed the filter: branches [A,
        // unnamed] outside SSO-only give [default, A], and no matches give an empty list.
        if (!list.isEmpty()) {
            list.add(0, defaultBranch)
        }
        return list
    }

    fun setPasswordVisible(visible: Boolean) {
        // The selection is read before the transformation method changes.
        val selectionStart = binding.editPassword.selectionStart
        val selectionEnd = binding.editPassword.selectionEnd
        if (visible) {
            // A null transformation method shows the password as plain text;
            // updatePasswordToggleIcon keys on the same null check.
            binding.editPassword.transformationMethod = null
        } else {
            binding.editPassword.transformationMethod = PasswordTransformationMethod()
        }
        if (binding.editPassword.text.length < selectionStart && binding.editPassword.text.length < selectionEnd) {
            binding.editPassword.setSelection(selectionStart, selectionEnd)
        } else {
            // Otherwise the cursor goes to the end of the text.
            binding.editPassword.setSelection(binding.editPassword.text.length)
        }
    }

    /**
     * Domain-entry step: only the domain field (hidden in FIXED_DOMAIN) and its submit button are
     * shown.
     */
    fun showLoginForm() {
        binding.buttonRetry.visibility = View.GONE
        setInfoVisible(false)
        // Clears loginButtonActive before the hide calls below, so setLoginButtonVisible(false)
        // does hide the button.
        updateLoginButton(false)
        setBranchGroupVisible(false)
        // This when has no else, so a new LoginMode must be added here and in the assigning when
        // blocks of onViewCreated.
        val domainVisible = when (viewModel.formState.loginType) {
            LoginMode.DEFAULT, LoginMode.WITH_PRESET -> true
            LoginMode.FIXED_DOMAIN -> false
        }
        setDomainInputVisible(domainVisible)
        binding.editDomain.nextFocusDownId = 0
        setChangeDomainVisible(false)
        binding.buttonDomainSubmit.visibility = View.VISIBLE
        setUsernameInputVisible(false)
        setPasswordInputVisible(false)
        setPasswordVisible(false)
        binding.groupSso.visibility = View.GONE
        setLoginButtonVisible(false)
        setErrorVisible(false)
    }

    /**
     * Starting layout before any load result: every input, retry and change-domain control is
     * hidden and the login button is shown.
     */
    fun showInitialState() {
        binding.editDomain.nextFocusDownId = 0
        setInfoVisible(false)
        setDomainInputVisible(false)
        setErrorVisible(false)
        setBranchGroupVisible(false)
        setUsernameInputVisible(false)
        setPasswordInputVisible(false)
        setPasswordVisible(false)
        setChangeDomainVisible(false)
        binding.groupSso.visibility = View.GONE
        binding.editDomain.visibility = View.GONE
        binding.buttonDomainSubmit.visibility = View.GONE
        binding.buttonRetry.visibility = View.GONE
        binding.groupChangeDomain.visibility = View.INVISIBLE
        binding.buttonRetry.visibility = View.GONE
        setLoginButtonVisible(true)
    }

    /**
     * Refreshes the branch label first, so the group never appears with a stale name.
     */
    fun setBranchGroupVisible(visible: Boolean) {
        updateBranchName()
        // branchesEnabled false keeps the group gone whatever the caller asks.
        val shown = if (!settings.branchesEnabled) false else visible
        binding.groupBranch.visibility = if (!shown) View.GONE else View.VISIBLE
    }

    /**
     * Active forces the button enabled and shown; inactive restores loginEnabled and hides it,
     * because loginButtonActive is cleared before setLoginButtonVisible reads it.
     */
    fun updateLoginButton(active: Boolean) {
        loginButtonActive = active
        if (active) {
            binding.buttonLogin.isEnabled = true
        } else {
            binding.buttonLogin.isEnabled = loginEnabled
        }
        setLoginButtonVisible(active)
    }

    fun setChangeDomainVisible(visible: Boolean) {
        // A fixed domain keeps the change-domain group invisible; INVISIBLE, unlike GONE, keeps
        // its layout space.
        if (settings.fixedDomain.isNotEmpty()) {
            binding.groupChangeDomain.visibility = View.INVISIBLE
            return
        }
        binding.groupChangeDomain.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setDomainInputVisible(visible: Boolean) {
        binding.editDomain.visibility = if (!visible) View.GONE else View.VISIBLE
        // The forgot-domain link needs the domain field shown, no fixed domain and a setup that is
        // not SSO-only.
        binding.buttonForgotDomain.visibility =
            if (visible && settings.fixedDomain.isEmpty() && !settings.isSsoOnly()) View.VISIBLE else View.GONE
    }

    /**
     * Hiding also empties the text, so showing it again without new text shows nothing.
     */
    fun setErrorVisible(visible: Boolean) {
        binding.textError.visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) {
            binding.textError.text = ""
        }
    }

    fun setInfoVisible(visible: Boolean) {
        // The info text is rebuilt only when shown with a non-blank domain; otherwise the view
        // keeps whatever text it had.
        if (visible && !viewModel.formState.loginInfo.domain.isBlank()) {
            val text = getString(R.string.login_popup_info, viewModel.formState.loginInfo.domain)
            binding.textInfo.setHtmlText(text)
        }
        binding.textInfo.visibility = if (!visible) View.GONE else View.VISIBLE
    }

    fun setLoginButtonVisible(visible: Boolean) {
        // While loginButtonActive is set, the button stays visible even when asked to hide.
        binding.buttonLogin.visibility = if (!visible && !loginButtonActive) View.GONE else View.VISIBLE
    }

    fun setPasswordInputVisible(visible: Boolean) {
        binding.groupPassword.visibility = if (!visible) View.GONE else View.VISIBLE
        // The forgot-password link shows only with the password group, password reset enabled and
        // a setup that is not SSO-only.
        val resetShown = if (!settings.passwordResetEnabled) false else visible
        binding.buttonForgotPassword.visibility =
            if (resetShown && !settings.isSsoOnly()) View.VISIBLE else View.GONE
    }

    fun setUsernameInputVisible(visible: Boolean) {
        binding.editUsername.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The orientation follows prefs.isVisible inverted, read once at creation.
        applyOrientation(!prefs.isVisible)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Replaces the listeners set in bindPresenterListeners, which use binding, with no-op
        // handlers once the view is gone.
        presenter.setOnDialogCreated(NoOpResultHandler)
        presenter.setOnConfirm(NoOpBranchHandler)
    }

    override fun onResume() {
        super.onResume()
        // On each resume the sheet is expanded and the branch label is read again from formState.
        sheetController.setExpanded(true)
        updateBranchName()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The branch group and error start hidden; showInitialState below sets the rest.
        setBranchGroupVisible(false)
        setErrorVisible(false)
        // Username shows action 5, the same next action the domain field listens for, and focus
        // moves from username to password to the login button.
        binding.editUsername.imeOptions = 5
        binding.editPassword.imeOptions = 2
        binding.editUsername.nextFocusDownId = binding.editPassword.id
        binding.editUsername.nextFocusForwardId = binding.editPassword.id
        binding.editPassword.nextFocusDownId = binding.buttonLogin.id
        binding.editPassword.nextFocusForwardId = binding.buttonLogin.id
        alignBranchPicker()
        // The picked branch comes back through the presenter's confirm listener.
        binding.viewBranch.setOnClickListener {
            // Options are built from formState at each tap, so the list reflects the latest
            // applyBranchData.
            presenter.createSelectionDialog(getBranchOptions(), BranchNameFunction, id = "BranchPicker")
        }
        bindPresenterListeners()
        binding.buttonPasswordShow.setOnClickListener {
            // A non-null transformation means the password is hidden, so a tap shows it and the
            // next tap hides it again; the icon then follows the new state.
            setPasswordVisible(binding.editPassword.transformationMethod != null)
            updatePasswordToggleIcon()
        }
        // Puts the views in their starting state before any of the streams below is subscribed.
        showInitialState()
        if (settings.isSsoOnly()) {
            binding.buttonForgotDomain.visibility = View.GONE
        }

        // One initial load plus one per retry click.
        val loadTriggers = Observable.merge(Observable.just(Unit), binding.buttonRetry.clicks())
        // loginClicks is shared: it feeds both login submits and, while the button is held active
        // in the SSO-only states, SSO submits.
        val loginClicks = binding.buttonLogin.clicks().share()
        // Login submits are login clicks plus any editor action on the password field.
        val loginSubmitClicks = Observable.merge(loginClicks, binding.editPassword.editorActions().map { Unit })
        val forgotPasswordClicks = binding.buttonForgotPassword.clicks()
        // loginButtonActive is read at each click, not when the stream is built.
        val ssoClicks = Observable.merge(binding.buttonLoginSso.clicks(), loginClicks.filter { loginButtonActive })
        // IME action 5 is "next" on the domain field.
        val domainSubmitClicks = Observable.merge(
            binding.buttonDomainSubmit.clicks(),
            binding.editDomain.editorActions(ArrayContainsPredicate(intArrayOf(5))).map { Unit }
        )
        val changeDomainClicks = binding.buttonChangeDomain.clicks()
        val forgotDomainClicks = binding.buttonForgotDomain.clicks()
        val branchChanges = branchChangeSubject.toSharedLazy()
        // With a fixed domain, edits to the field are ignored and the stream is one empty text.
        val domainTextChanges = if (settings.fixedDomain.isEmpty()) {
            binding.editDomain.textChanges().map { it.toString() }
        } else {
            Observable.just("")
        }
        val usernameChanges = binding.editUsername.textChanges().map { it.toString() }
        val passwordChanges = binding.editPassword.textChanges().map { it.toString() }
        val loads = loadTriggers.toSharedLazy()
        // An error gives an empty text.
        val domainTexts = domainTextChanges.startWithElement("")
        val usernames = usernameChanges.startWithElement("")
        val passwords = passwordChanges.startWithElement("")
        val loginSubmits = loginSubmitClicks.toSharedLazy()
        val forgotPasswordRequests = forgotPasswordClicks.toSharedLazy()
        val ssoSubmits = ssoClicks.toSharedLazy()
        val domainSubmits = domainSubmitClicks.toSharedLazy()
        val changeDomainRequests = changeDomainClicks.toSharedLazy()
        val forgotDomainRequests = forgotDomainClicks.toSharedLazy()
        val backPresses = onBackPressedSubject.toSharedLazy()

        // Wires the form inputs into the view model's login flow.
        val model = viewModel
        // Stored domain for the non-fixed modes, from observeDomain and starting with an empty
        // text; FIXED_DOMAIN gets a stream that never emits.
        val storedDomains = when (model.formState.loginType) {
            LoginMode.DEFAULT, LoginMode.WITH_PRESET ->
                model.useCase.observeDomain().map(IdentityString).startWithElement("")
            LoginMode.FIXED_DOMAIN ->
                ObservableStream(Observable.never<String>(), AndroidInstanceResolver)
        }
        val domainInputs = when (model.formState.loginType) {
            LoginMode.DEFAULT, LoginMode.WITH_PRESET ->
                if (model.config.fixedDomain.isNotEmpty()) {
                    // A configured fixed domain replaces whatever is typed with that one value.
                    ObservableStream(Observable.just(model.config.fixedDomain), AndroidInstanceResolver)
                } else {
                    domainTexts.map(IdentityString)
                }
            LoginMode.FIXED_DOMAIN -> domainTexts.map(ReadDomainText(model))
        }
        // Non-fixed modes join the stored domain and the input through DomainMergeFunction;
        // FIXED_DOMAIN uses the domain already in loginInfo when the view is created.
        val domains = when (model.formState.loginType) {
            LoginMode.DEFAULT, LoginMode.WITH_PRESET ->
                ObservableStream.zipTwo(storedDomains, domainInputs, DomainMergeFunction(model))
            LoginMode.FIXED_DOMAIN -> ObservableStream.just(model.formState.loginInfo.domain)
        }
        // The branch is written into loginInfo only through this stream, which is subscribed below
        // and also refreshes the label.
        val branchHandling = branchChanges.doOnNext { model.formState.loginInfo.branch = it.value }
        // Starts with the branch already selected, so credentials have a branch value before any
        // pick.
        val branchSelections = branchChanges.startWithItem(OptionalResult(model.formState.loginInfo.branch))
        // The typed values are kept in the form, so a recreated view shows them again.
        val credentials = ObservableStream.zipFour(
            domains, branchSelections, usernames, passwords
        ) { domain: String, branch: OptionalResult<Branch?>, username: String, password: String ->
            model.formState.loginInfo.also {
                it.domain = domain
                it.branch = branch.value
                it.username = username
                it.password = password
            }
        }
        // Empty fields make the login unavailable, and a submit then sends nothing.
        val loginAvailability = credentials.map(AllCredentialsFilled)
        val loginRequests = loginSubmits.combineWith(loginAvailability, BooleanSecondArgFunction)
            .filter(UnboxBoolean)
            .combineWith(credentials, CredentialsUpdateFunction(model))
            .doOnNext {
                // The flag and the button morph are set before loginFlow receives the request.
                loginAttempted = true
                binding.buttonLogin.morphTo(loginAction)
            }
        // loginFlow processes each request, and its shared results are animated through
        // LoginResultAnimator once subscribed.
        val loginResults = model.loginFlow.process(loginRequests.asObservable())
            .toSharedWithFallback(ErrorToStateFunction)
        // Decides whether a domain submit may go out; the same value enables the domain submit
        // button below.
        val domainRequests = credentials.map(NonEmptyUsernamePredicate)
        // Without a fixed domain, the button or the IME action triggers the domain lookup; with
        // one, loads that pass ReadLoadingFlag do, so no typing is needed.
        var domainSubmitTriggers = if (model.config.fixedDomain.isEmpty()) {
            domainSubmits
        } else {
            loads.filter(ReadLoadingFlag(model))
        }
        // Loads that pass ShownOnceFunction, plus manual domain submits.
        val presetDomainTriggers = ObservableStream.mergeOptional(
            loads.filter(ShownOnceFunction(model)), domainSubmits, null, null
        )
        // DEFAULT keeps the triggers above, WITH_PRESET adds the preset triggers that pass
        // IsBranchStateFunction, and FIXED_DOMAIN uses only the preset triggers.
        when (model.formState.loginType) {
            LoginMode.DEFAULT -> {
            }
            LoginMode.WITH_PRESET -> domainSubmitTriggers = ObservableStream.mergeOptional(
                domainSubmitTriggers, presetDomainTriggers.filter(IsBranchStateFunction(model)), null, null
            )
            LoginMode.FIXED_DOMAIN -> domainSubmitTriggers = presetDomainTriggers
        }
        // A trigger goes on only when domainRequests allows it, and it then carries the current
        // domain value to domainFlow.
        val domainSubmitRequests = domainSubmitTriggers.combineWith(domainRequests, BooleanSecondArgFunction)
            .filter(UnboxBoolean)
            .combineWith(domains, DomainValueSelector)
            .doOnNext {
                // domainSubmitted and the button morph are set before domainFlow runs.
                domainSubmitted = true
                binding.buttonDomainSubmit.morphTo(loginAction)
            }
        val domainResults = model.domainFlow.process(domainSubmitRequests.asObservable())
            .toSharedWithFallback(ErrorToStateFunction)
        // The SSO screen's result reaches the view model through a weak reference, so the
        // navigator does not keep the view model alive.
        val reference = WeakReference(model)
        model.router.listenForResult(SsoViewModel.TAG, AssignResultCallback(reference))
        // The pending SSO result is read once and cleared below, so a later view of the same model
        // does not replay it.
        val pendingResult = model.authSession
        val ssoResults = if (pendingResult == null) {
            ObservableStream.empty()
        } else {
            // Delivered on the main thread after the restored screen state, which would hide its error.
            Observable.just(pendingResult).toSharedLazy()
        }
        model.authSession = null
        val cachedDomain = model.selectedDomain
        // A domain picked by an earlier view is replayed as a DomainSet, so an SSO submit works
        // before any new domain lookup.
        val knownDomains = ObservableStream.mergeOptional(
            domainResults,
            if (cachedDomain != null) ObservableStream.just(DomainResult.DomainSet(cachedDomain)) else ObservableStream.empty(),
            null,
            null
        )
        // An SSO submit opens the SSO page of the picked branch, or else of the domain.
        val ssoPages = ssoSubmits.combineWith(knownDomains) { _: Unit, result: DomainResult ->
            val domainInfo = when (result) {
                is DomainResult.DomainSet -> result.domainInfo
                is DomainResult.BranchSet -> result.domainInfo
                else -> null
            }
            // Results other than DomainSet and BranchSet set selectedDomain to null.
            model.selectedDomain = domainInfo
            // A non-empty branch description wins over the domain's SSO label: description "x"
            // gives "x", while an empty or missing one gives settings.label, which may be null.
            OptionalResult(model.formState.loginInfo.branch?.description?.takeIf { it.isNotEmpty() } ?: domainInfo?.settings?.label)
        }.doOnNext { model.router.push(BaseFragmentEntry(Screen.SSO_WEBVIEW, SearchFactory(it.value))) }
        // The session the SSO page hands back signs in on the domain; its error is shown.
        val loginFlow = ssoResults.flatMap { result: Session2 ->
            when (result) {
                is Session2.Token -> model.useCase.signInWithPassword(result.token, model.formState.loginInfo.domain)
                    .toSharedWithFallback(ErrorToStateFunction)
                is Session2.Error -> ObservableStream.just<DomainResult>(DomainResult.Failure(LoginResult.SsoFailure(result.code)))
            }
        }.doOnNext(model::handleState)
        // Back presses pass only through LoginLoadingGuard, and each becomes the state that
        // ReadLoginFlag gives.
        val backNavigation = backPresses.filter(LoginLoadingGuard(model)).map(ReadLoginFlag(model))
        // Every screen state, from whichever source, is stored in model.currentState before
        // ScreenStateHandler renders it.
        val domainStates = ObservableStream.mergeOptional(
            domainResults.map(DomainSubmitResultMapper(model)),
            changeDomainRequests.doOnNext(ResetDomainFlagAction(model)).map(ReadLoginFlag(model)),
            loads.map(ScreenStateCopier(model)),
            backNavigation
        ).doOnNext { model.currentState = it }
        // Loads, domain submits and every credentials change refill the form through
        // FillCredentialsAction.
        val formStates = ObservableStream.mergeOptional(
            loads.map(DomainInfoFunction(model)), domainSubmits.map(DomainInfoFunction(model)), credentials, null
        )
        val recoveryEvents = ObservableStream.mergeOptional(
            forgotPasswordRequests.doOnNext {
                // The forgot links only push their screens; nothing else listens to these clicks.
                model.router.push(BaseFragmentEntry(Screen.FORGOT_PASSWORD, PasswordResetProvider))
            },
            forgotDomainRequests.doOnNext {
                model.router.push(BaseFragmentEntry(Screen.FORGOT_DOMAIN, ForgotDomainProvider))
            },
            null,
            null
        )
        val isSubmittingDomain = model.domainFlow.isRunning.toSharedLazy()
        val isLoggingIn = model.loginFlow.isRunning.toSharedLazy()

        // The doOnNext steps above run only once their streams are subscribed here.
        disposables.add(domainStates.subscribeOnNext(ScreenStateHandler(this)))
        disposables.add(formStates.subscribeOnNext(FillCredentialsAction(this)))
        disposables.add(branchHandling.subscribeOnNext { updateBranchName() })
        // Enables the domain submit button from domainRequests.
        disposables.add(domainRequests.subscribeOnNext(SetDomainButtonEnabled(this)))
        disposables.add(domainResults.subscribeOnNext(DomainSubmitResultHandler(this)))
        disposables.add(loginAvailability.map(UpdateLoggingFlag(this)).subscribeOnNext(SetLoginButtonEnabled(this)))
        disposables.add(loginResults.flatMap(LoginResultAnimator(this)).subscribe())
        disposables.add(ssoPages.subscribe())
        // SSO sign-in results reach LoginResultHandler after model.handleState has seen them.
        disposables.add(loginFlow.subscribeOnNext(LoginResultHandler(this)))
        disposables.add(recoveryEvents.subscribe())
        // Loading shows while either flow runs: domain false and login true gives
        // setLoading(true).
        disposables.add(
            ObservableStream.zipTwo(isSubmittingDomain, isLoggingIn) { domain: Boolean, login: Boolean ->
                sheetController.setLoading(domain || login)
            }.subscribe()
        )

        // In FIXED_DOMAIN mode the logo, its spacer and the branch group are hidden once the
        // wiring is done.
        if (viewModel.formState.loginType == LoginMode.FIXED_DOMAIN) {
            binding.loginLogo.visibility = View.GONE
            binding.spaceLogo.visibility = View.GONE
            binding.groupBranch.visibility = View.GONE
        }
    }

    fun applyBranchData(domainInfo: DomainInfo?, isBack: Boolean) {
        // isBack leaves the branch list and prompt flag unchanged.
        if (domainInfo != null && !isBack) {
            // A null domainInfo changes nothing; otherwise the domain's items become the picker's
            // branch list.
            val screenState = viewModel.formState
            val branches = domainInfo.items
            screenState.branches = branches
            val prompt = domainInfo.title
            // A prompt needs a non-empty title and no selected branch: title "Branch" gives true
            // with no branch and false with one, and a null title gives false.
            hasBranchPrompt = (prompt ?: "").length > 0 && viewModel.formState.loginInfo.branch == null
        }
    }

    fun updatePasswordToggleIcon() {
        // A null transformation means the password is shown, so the button offers to hide it.
        binding.buttonPasswordShow.setImageResource(
            if (binding.editPassword.transformationMethod == null) R.drawable.ic_hide_password
            else R.drawable.ic_show_password
        )
        binding.buttonPasswordShow.contentDescription = getString(
            if (binding.editPassword.transformationMethod == null) R.string.login_password_hide
            else R.string.login_password_show
        )
    }

    fun updateBranchName() {
        val selected = viewModel.formState.loginInfo.branch
        // With no selection the default branch's name is shown, and a null name shows empty text.
        val name = (selected ?: defaultBranch).name
        binding.editBranch.text = name ?: ""
    }

    /**
     * Closes the keyboard of the focused field.
     */
    fun hideKeyboard() {
        // Does nothing when the fragment has no view.
        val view = view ?: return
        view.context.getSystemService<InputMethodManager>()?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {
        /**
         * The login screen for [domain], as the pop-up shows it: the domain is fixed.
         */
        fun createInstance(domain: String): LoginFragment = LoginFragment().apply {
            // Arguments come from LoginFragmentInitializer with FIXED_DOMAIN and the given domain.
            argumentsInitializer = LoginFragmentInitializer(this, LoginMode.FIXED_DOMAIN, domain)
        }
    }
}
