/*
 * Decides whether a refresh request should load the unit: with no current URL or with reload set,
 * it runs the loader's cache task, emitting an empty OptionalResult first.
 */
package app.ixtador

import app.rx.ObservableStream
import app.rx.startWithElement
import io.reactivex.rxjava3.core.Observable
import koin.android.AndroidInstanceResolver
import java.net.URL
import util.nullable.OptionalResult

internal class UnitRefreshFunction(
    private val owner: HtmlUnitLoader
) : Function1<HtmlUnitLoader.RefreshParams, ObservableStream<AndroidInstanceResolver, OptionalResult<URL?>>> {
    override fun invoke(params: HtmlUnitLoader.RefreshParams): ObservableStream<AndroidInstanceResolver, OptionalResult<URL?>> =
        when {
            // Example: url already set and reload false gives an empty stream, so nothing loads.
            owner.state.url == null || params.reload -> {
                // An error gives an empty OptionalResult, a cleared value.
                owner.cache(Observable.just(params.unitInfo))
                    .startWithElement(OptionalResult(null))
            }
            else -> ObservableStream.empty()
        }
}
