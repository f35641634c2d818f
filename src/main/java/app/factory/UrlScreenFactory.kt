/*
 * Builds an ObtaRioFragment whose argumentsInitializer is a SetUrlAction carrying the given Uri.
 */
package app.factory

import android.net.Uri
import app.obtario.ObtaRioFragment
import app.obtario.SetUrlAction

class UrlScreenFactory(val uri: Uri) : () -> ObtaRioFragment {
    override fun invoke(): ObtaRioFragment {
        val fragment = ObtaRioFragment()
        fragment.argumentsInitializer = SetUrlAction(fragment, uri)
        return fragment
    }
}
