/*
 * Writes a callback value into the view model's authSession while the weakly held model still
 * exists; a value that is not a Session2 writes null.
 */
package app.login

import app.signin.Session2
import java.lang.ref.WeakReference

internal class AssignResultCallback(
  private val viewModelRef: WeakReference<LoginViewModel>,
) : (Any) -> Unit
{
  // ----------------------------------------

  override fun invoke(it: Any)
  {
    // Capture the session straight onto the view model.
    viewModelRef.get()?.let { model ->
      model.authSession = it as? Session2
    }
  }

  // ----------------------------------------
}
