/*
 * Turns a refresh into the stream of pages to load: params.unitInfo goes through the presenter's
 * launchPage task, with an empty OptionalResult put in front.
 */
package app.scorm

import app.rx.ObservableStream
import app.rx.startWithElement
import io.reactivex.rxjava3.core.Observable
import koin.android.AndroidInstanceResolver
import util.nullable.OptionalResult
import java.net.URL

/**
 * Builds the page to load for a refresh of the SCORM unit; a failure gives an empty result, so
 * nothing is loaded.
 */
internal class UnitLoadFunction(
    private val owner: ScormPresenter
) : (ScormPresenter.RefreshParams) -> ObservableStream<AndroidInstanceResolver, OptionalResult<URL?>> {
    /**
     * Every refresh begins with the empty result, even one that later yields an address.
     */
    override fun invoke(params: ScormPresenter.RefreshParams): ObservableStream<AndroidInstanceResolver, OptionalResult<URL?>> =
        owner.launchPage(Observable.just(params.unitInfo))
            .startWithElement(OptionalResult(null))
}
