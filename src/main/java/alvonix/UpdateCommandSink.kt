/*
 * Forwards any adapter event, not only Reload, to the view model input's updateTableView.
 */
package alvonix

import infinite.InfiniteAdapter

class UpdateCommandSink(
    private val input: AlvoNixViewModel.AlvoNixViewModelInput
) : (InfiniteAdapter.Event<Any>) -> Unit {

    override fun invoke(updateCommand: InfiniteAdapter.Event<Any>) {
        input.updateTableView.accept(updateCommand)
    }
}
