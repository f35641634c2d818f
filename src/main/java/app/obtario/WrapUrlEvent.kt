/*
 * Wraps the view model's current url, which may be null, in an OptionalResult so UrlObserver can
 * skip empty results.
 */
package app.obtario

import android.net.Uri
import util.nullable.OptionalResult

internal class WrapUrlEvent(
        val viewModel: ObtaRioViewModel,
) : (Unit) -> OptionalResult<Uri?> {

    override fun invoke(it: Unit): OptionalResult<Uri?> = OptionalResult(
            viewModel
                    .state
                    .url
    )
}
