package app.login

import app.session2.DomainResult

/**
 * Pending is shown at once; any other result waits until the button has morphed back.
 */
internal class DomainSubmitResultHandler(
  private val fragment: LoginFragment,
) : (DomainResult) -> Unit
{
  override fun invoke(res: DomainResult)
  {
    if (res == DomainResult.Pending)
    {
      fragment.showLoginError(res)
    }
    else
    {
      /*
       * Morph the button back to the "Next" button and then
       * finally update the UI based on the domain lookup result.
       */
      with(fragment.binding.buttonDomainSubmit) {

        val config = fragment.nextButtonConfig

        morphTo(
          destination = config,
          onEnd = FinishLoginAction(
            fragment,
            res
          )
        )
      }
    }
  }
}
