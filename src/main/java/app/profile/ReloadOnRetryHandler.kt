/*
 * For each trigger, calls the user service's loadPaged with fromCache set to false and puts an
 * empty result ahead of whatever that stream emits.
 */
package app.profile

import app.result.OptionalResult
import app.rx.ObservableStream
import app.rx.startWithElement
import content2.Item
import koin.android.AndroidInstanceResolver

class ReloadOnRetryHandler(private val useCase: ProfileViewModel) :
    Function1<Unit, ObservableStream<AndroidInstanceResolver, OptionalResult<Item>>> {
    override fun invoke(it: Unit): ObservableStream<AndroidInstanceResolver, OptionalResult<Item>> {
        return useCase.useCase.loadPaged(fromCache = false).startWithElement(OptionalResult(null))
    }
}
