/*
 * Clears the flag in stateRef, then returns a forced load from the view model's use case, mapped
 * by StateConverter.mapper and started with a LoadingState(null, 1) element.
 */
package app.discussion2

import app.mapping.StateConverter
import app.rx.startWithElement
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class RefreshAction(
    val stateRef: Ref.BooleanRef,
    val viewModel: DiscussionViewModel
) : Lambda<Any>(1), Function1<DiscussionViewModel.RefreshParams, Any> {
    override fun invoke(it: DiscussionViewModel.RefreshParams): Any {
        stateRef.element = false
        return viewModel.useCase.load(true).o(StateConverter.mapper)
            .startWithElement(LoadingState(null, 1))
    }
}
