/*
 * Applies a LoginState to the login fragment's views. It sets a layout transition only when the
 * state changes and morphs a button back to its base style. It then records the new state and
 * shows or hides the domain, branch, credential, SSO and error views for that state. The previous
 * screen kind is captured before the state is overwritten and is passed to applyBranchData as
 * isBack.
 */
package app.login

import android.animation.LayoutTransition
import android.view.View.GONE
import android.view.View.VISIBLE
import com.ixnolor.android.application.R
import app.report.SsoType
import app.login.LoginMode.DEFAULT
import app.login.LoginMode.WITH_PRESET
import app.login.LoginMode.FIXED_DOMAIN
import app.login.LoginViewModel.LoginState
import app.login.LoginViewModel.LoginState.CredentialsEntryState
import app.login.LoginViewModel.LoginState.SsoOnlyState
import app.login.LoginViewModel.LoginState.SsoOnlyWithBranchSelectionState

internal class ScreenStateHandler(
  private val fragment: LoginFragment,
) : (LoginState) -> Unit
{
  override fun invoke(screen: LoginState)
  {
    // Re-applying the same state sets no transition, so the view changes below happen without
    // layout animation.
    if (screen == fragment.state)
    {
      fragment.binding.layoutContent.layoutTransition = null
    }
    else
    {
      fragment.binding.layoutContent.layoutTransition = LayoutTransition()

      // Idle returns the login button to its base style; every other new state returns the domain
      // submit button to the next style, and both calls pass false.
      if (screen == LoginState.IdleState)
      {
        fragment.binding.buttonLogin.morphTo(fragment.loginButtonConfig, false)
      }
      else
      {
        fragment.binding.buttonDomainSubmit.morphTo(fragment.nextButtonConfig, false)
      }
    }

    // This is read before fragment.state is overwritten below; moved after that assignment, it
    // would describe the new state instead of the old one.
    val wasCredentialEntry = with(fragment.state) {
      this is CredentialsEntryState ||
        this is SsoOnlyState ||
        this is SsoOnlyWithBranchSelectionState
    }

    fragment.state = screen

    when (screen)
    {
      LoginState.IdleState ->
      {
        // Idle drops any branch list and the branch prompt flag before showing the initial layout.
        fragment.viewModel.formState.branches = emptyList()
        fragment.hasBranchPrompt = false
        fragment.showInitialState()
      }
      LoginState.StartingState -> fragment.showLoginForm()
      is SsoOnlyState ->
      {
        val error = screen.loginError
        fragment.showInitialState()
        fragment.binding.editDomain.visibility = GONE
        fragment.binding.buttonDomainSubmit.visibility = GONE
        fragment.binding.layoutDomainFooter.visibility = GONE
        // The error text shows only when this SSO-only state carries an error; a state made by
        // ScreenStateCopier has none.
        fragment.binding.textError.visibility = if (error != null) VISIBLE else GONE
        // Fixed-domain logins never show the change-domain group; other modes show it where the
        // domain is editable.
        fragment.setChangeDomainVisible(
          visible = when (fragment.viewModel.formState.loginType)
          {
            DEFAULT, WITH_PRESET -> fragment.settings.fixedDomain.isEmpty()
            FIXED_DOMAIN -> false
          }
        )

        // Where the domain is editable the login button is held active at once: it starts the SSO
        // sign-in.
        if (fragment.settings.fixedDomain.isEmpty())
        {
          fragment.updateLoginButton(true)
        }
      }
      is CredentialsEntryState ->
      {
        val domain = screen
        // Must run before the visibility setters below, which read getBranchOptions() and
        // hasBranchPrompt.
        fragment.applyBranchData(
          domainInfo = domain.domainInfo,
          isBack = wasCredentialEntry
        )
        val domainInfo = domain.domainInfo
        // Credential entry keeps the login button inactive with updateLoginButton(false), unlike
        // the SSO screens, which pass true.
        fragment.updateLoginButton(false)
        fragment.binding.textError.visibility = GONE
        fragment.setInfoVisible(
          visible = fragment.viewModel.formState.loginType == FIXED_DOMAIN
        )
        fragment.setBranchGroupVisible(
          visible = when (fragment.viewModel.formState.loginType)
          {
            // In these modes the branch group shows only when branches are enabled, options exist
            // and hasBranchPrompt is false.
            DEFAULT, WITH_PRESET ->
              fragment.settings.branchesEnabled
                && fragment.getBranchOptions().isNotEmpty()
                && !fragment.hasBranchPrompt
            FIXED_DOMAIN -> false
          }
        )
        fragment.setDomainInputVisible(
          visible = false
        )
        fragment.binding.editDomain.nextFocusDownId = 0

        fragment.setChangeDomainVisible(
          when (fragment.viewModel.formState.loginType)
          {
            DEFAULT, WITH_PRESET -> true
            FIXED_DOMAIN -> false
          }
        )
        fragment.binding.buttonDomainSubmit.visibility = GONE
        fragment.setUsernameInputVisible(
          visible = true
        )
        fragment.setPasswordInputVisible(
          visible = true
        )
        fragment.setPasswordVisible(
          visible = false
        )
        fragment.setLoginButtonVisible(
          visible = true
        )
        fragment.setErrorVisible(
          visible = false
        )

        // With SSO off in settings, the whole SSO group is hidden whatever provider the domain
        // has.
        if (!fragment.settings.ssoEnabled)
        {
          fragment.binding.groupSso.visibility = GONE
        }
        else
        {
          val ssoConfig = domainInfo?.settings
          val ssoType = ssoConfig?.provider

          if (ssoConfig != null && ssoType != null)
          {
            // Only SAML 2.0, LDAP and OpenID count as supported; for any other provider the group
            // is hidden, and the else branch below also hides and blanks the button.
            val isSsoSupported =
              ssoType == SsoType.SAML20 ||
                ssoType == SsoType.LDAP ||
                ssoType == SsoType.OPENID

            fragment.binding.groupSso.visibility = if (!isSsoSupported) GONE else VISIBLE
            val button = fragment.binding.buttonLoginSso
            button.visibility = VISIBLE

            when (ssoType)
            {
              SsoType.SAML20 ->
                button.text = button.context.getString(R.string.button_sso_saml)
              SsoType.LDAP ->
                button.text = button.context.getString(R.string.button_sso_ldap)
              SsoType.OPENID ->
                button.text = button.context.getString(R.string.button_sso_openid)
              else ->
              {
                button.visibility = GONE
                button.text = ""
              }
            }
          }
          else
          {
            fragment.binding.groupSso.visibility = GONE
          }
        }

        // Focus moves to the username field only when no SSO option is visible; for example, an
        // LDAP domain with SSO enabled leaves focus where it was.
        if (fragment.binding.groupSso.visibility == GONE)
        {
          fragment.binding.editUsername.requestFocus()
        }
      }
      is SsoOnlyWithBranchSelectionState ->
      {
        // As with credential entry, branch data is applied first. Then the SSO layout is set:
        // initial state, keyboard hidden, login button active, domain entry hidden and the branch
        // group always shown.
        fragment.applyBranchData(
          domainInfo = screen.domainInfo,
          isBack = wasCredentialEntry
        )
        fragment.setInfoVisible(
          visible = fragment.viewModel.formState.loginType == FIXED_DOMAIN
        )
        fragment.showInitialState()
        fragment.hideKeyboard()
        fragment.updateLoginButton(true)
        fragment.binding.editDomain.visibility = GONE
        fragment.binding.buttonDomainSubmit.visibility = GONE
        fragment.binding.layoutDomainFooter.visibility = GONE
        // Same rule as the SSO-only screen: change-domain shows only in the editable modes with no
        // fixed domain set.
        fragment.setChangeDomainVisible(
          visible = when (fragment.viewModel.formState.loginType)
          {
            DEFAULT, WITH_PRESET -> fragment.settings.fixedDomain.isEmpty()
            FIXED_DOMAIN -> false
          }
        )
        fragment.setBranchGroupVisible(
          visible = true
        )
      }
    }

    // Runs for every state, including a repeat of the current one.
    fragment.updatePasswordToggleIcon()
  }
}
