/*
 * Stores the given url, null included, in the fragment's view model state.
 */
package app.obtario

import android.net.Uri

internal class SetUrlAction(
        val fragment: ObtaRioFragment,
        val url: Uri?,
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.state.url = this.url
    }
}
