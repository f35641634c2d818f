package app.login

import android.os.Build
import android.view.View.INVISIBLE
import android.view.autofill.AutofillManager
import androidx.core.content.ContextCompat
import animation.createStyleSource
import app.rx.ObservableStream
import app.rx.startWithElement
import app.session2.DomainResult
import koin.android.AndroidInstanceResolver

// ----------------------------------------

internal class LoginResultAnimator(
  private val fragment: LoginFragment,
) : (DomainResult) -> ObservableStream<AndroidInstanceResolver, DomainResult>
{
  // ----------------------------------------

  override fun invoke(res: DomainResult): ObservableStream<AndroidInstanceResolver, DomainResult> =
    if (res == DomainResult.Pending)
    {
      // While pending, the icon is removed, forgot-password is hidden without giving up its space,
      // and the button is raised above siblings during the animation.
      fragment.binding.buttonLogin.icon = null

      fragment.binding.buttonForgotPassword.visibility = INVISIBLE
      fragment.binding.buttonLogin.bringToFront()

      // Once the button has its new style the login is saved for autofill (API 26 on), the result
      // shown and passed to the view model; an error gives res itself.
      createStyleSource(fragment.binding.buttonLogin, fragment.loginLayoutConfig)
        .map {
          if (Build.VERSION.SDK_INT >= 26) {
            ContextCompat.getSystemService(fragment.binding.formView.context, AutofillManager::class.java)?.commit()
          }
          fragment.showLoginError(res)
          fragment.viewModel.handleState(res)
          res
        }
        .startWithElement(res)
    }
    else
    {
      /*
       * Morph the button back to the login button and then
       * update the UI based on the result of our login
       * attempt.
       */
      fragment.binding.buttonLogin.morphTo(
        destination = fragment.loginButtonConfig,
        onEnd = ClearAltFlagAction(fragment, res)
      )

      // A single-result stream, emitted while the morph back is still running.
      ObservableStream.just(res)
    }

  // ----------------------------------------
}
