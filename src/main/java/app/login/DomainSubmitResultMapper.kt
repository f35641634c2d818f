/*
 * Maps a domain result to the next login screen state, sometimes acting on the view model first:
 * blanking the stored domain, clearing or cancelling deep links, or passing the result to
 * handleState. Failures are handled per login mode, and DomainSet and BranchSet choose credential
 * entry or an SSO-only screen from the domain's SSO settings and items.
 */
package app.login

import app.signin.SignInErrorCode
import app.login.LoginMode.DEFAULT
import app.login.LoginMode.WITH_PRESET
import app.login.LoginMode.FIXED_DOMAIN
import app.login.LoginViewModel.LoginState
import app.login.LoginViewModel.LoginState.CredentialsEntryState
import app.login.LoginViewModel.LoginState.SsoOnlyState
import app.login.LoginViewModel.LoginState.SsoOnlyWithBranchSelectionState
import app.session2.DomainResult
import app.session2.LoginResult

internal class DomainSubmitResultMapper(
  private val viewModel: LoginViewModel,
) : (DomainResult) -> LoginState
{
  override fun invoke(
    domainSubmitResult: DomainResult,
  ): LoginState =
    when (domainSubmitResult)
    {
      is DomainResult.Failure ->
      {
        // Failures branch on the login mode: the editable-domain modes blank the stored domain,
        // while fixed-domain mode keeps it and reacts to the kind of error.
        when (viewModel.formState.loginType)
        {
          DEFAULT, WITH_PRESET ->
          {
            viewModel.useCase.setDomain(
              domain = ""
            )

            if (domainSubmitResult.loginError == LoginResult.Cancelled)
            {
              viewModel.deepLinker.clearPending()
            }

            // With branches disabled the failure goes to the SSO-only screen carrying the error;
            // otherwise the view model's initial state is returned.
            if (!viewModel.config.branchesEnabled)
            {
              SsoOnlyState(domainSubmitResult.loginError)
            }
            else
            {
              viewModel.initialState
            }
          }
          FIXED_DOMAIN ->
          {
            // Unknown, Timeout and SSO failures return the initial state directly; Cancelled first
            // notifies the deep linker; General and Offline also pass the result to handleState.
            when (val loginError = domainSubmitResult.loginError)
            {
              LoginResult.Unknown,
              LoginResult.Timeout,
              is LoginResult.SsoFailure -> viewModel.initialState
              LoginResult.Cancelled ->
              {
                viewModel.deepLinker.onCancelled()
                viewModel.initialState
              }
              is LoginResult.General,
              LoginResult.Offline ->
              {
                viewModel.handleState(domainSubmitResult)

                viewModel.initialState
              }
              else -> viewModel.initialState
            }
          }
        }
      }
      is DomainResult.DomainSet ->
      {
        val domainInfo = domainSubmitResult.domainInfo
        // Null domain info or null settings count as SSO disabled, which gives credential entry.
        val isSsoEnabled = domainInfo?.settings?.isEnabled == true

        if (!isSsoEnabled)
        {
          CredentialsEntryState(domainInfo)
        }
        else
        {
          // Branch selection is only offered when there are branches
          // and the default branch is known to be empty.
          if (!domainInfo?.items.isNullOrEmpty()
            && domainInfo?.title?.isEmpty() == true)
          {
            SsoOnlyWithBranchSelectionState(
              domainInfo = domainInfo
            )
          }
          else
          {
            // SSO with no item list, or with a non-empty or null title, goes to the SSO-only
            // screen with an unknown SSO error code.
            SsoOnlyState(LoginResult.SsoFailure(SignInErrorCode.unknown))
          }
        }
      }
      is DomainResult.BranchSet ->
      {
        // Branch results use a looser rule: SSO enabled plus a non-empty item list gives branch
        // selection with no title check, and anything else is credential entry.
        val ssoOnly = domainSubmitResult
          .domainInfo?.settings?.isEnabled == true
          && domainSubmitResult.domainInfo?.items
          ?.isNotEmpty() == true

        if (!ssoOnly)
        {
          CredentialsEntryState(domainSubmitResult.domainInfo)
        }
        else
        {
          SsoOnlyWithBranchSelectionState(
            domainInfo = domainSubmitResult.domainInfo)
        }
      }
      // Pending and Empty only reach handleState for fixed-domain logins; all types fall back to
      // the initial state.
      DomainResult.Pending ->
      {
        if (viewModel.formState.loginType == FIXED_DOMAIN)
        {
          viewModel.handleState(domainSubmitResult)
        }

        viewModel.initialState
      }
      DomainResult.Empty ->
      {
        if (viewModel.formState.loginType == FIXED_DOMAIN)
        {
          viewModel.handleState(domainSubmitResult)
        }

        viewModel.initialState
      }
    }
}
