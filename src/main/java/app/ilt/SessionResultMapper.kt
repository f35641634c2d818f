/*
 * Turns a registration result into a stream of session lists, saving the success state first and
 * reporting failures.
 */
package app.ilt

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * A registration result as the page's session list: a success is stored on the presenter and its
 * sessions listed; a failure goes to [onError] and lists nothing.
 */
class SessionResultMapper(
    private val fragment: UnitIltFragment,
    private val onError: (UnitPresenter.ErrorType) -> Unit,
) : Function<UnitPresenter.Result, ObservableSource<List<IltSessionItem>>> {
    override fun apply(result: UnitPresenter.Result): ObservableSource<List<IltSessionItem>> = when (result) {
        is UnitPresenter.Result.Success -> {
            // Saved before the list is emitted, so subscribers to the list see the new state.
            SaveStateAction(fragment, result.unitInfo)()
            Observable.just(result.unitInfo.sessions)
        }
        is UnitPresenter.Result.Failure -> {
            onError(result.error)
            // The empty stream completes at once without emitting a list.
            Observable.empty()
        }
    }
}
