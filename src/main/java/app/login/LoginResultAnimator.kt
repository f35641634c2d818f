package app.login

import android.view.View.INVISIBLE
import animation.createStyleSource
import app.callbacks.PairHandler
import app.rx.ObservableStream
import app.rx.startWithElement
import app.session2.DomainResult
import reactive.ResultSource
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
      fragment.binding.buttonLogin.setIcon(
        icon = null
      )

      fragment.binding.buttonForgotPassword.visibility = INVISIBLE
      fragment.binding.buttonLogin.bringToFront()

      // Each style change is mapped through PairHandler; an error gives res itself.
      fragment.binding.buttonLogin
        .createStyleSource(fragment.loginLayoutConfig)
        .map(PairHandler(fragment, res))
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
      ObservableStream(ResultSource(res), AndroidInstanceResolver)
    }

  // ----------------------------------------
}
