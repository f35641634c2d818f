/*
 * Forwards each Reload event unchanged to the view model input's updateTableView through accept.
 */
package alvonix

import infinite.InfiniteAdapter

class UpdateCommandConsumer(
    private val input: AlvoNixViewModel.AlvoNixViewModelInput
) : (InfiniteAdapter.Event.Reload<Any>) -> Unit {

    override fun invoke(updateCommand: InfiniteAdapter.Event.Reload<Any>) {
        input.updateTableView.accept(updateCommand)
    }
}
