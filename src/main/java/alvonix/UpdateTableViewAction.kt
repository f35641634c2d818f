/*
 * Ignores its Unit argument and pushes ShowLoader into the adapter's event relay.
 */
package alvonix

import infinite.InfiniteAdapter

class UpdateTableViewAction(
    val viewModelInput: AlvoNixViewModel.Input
) : (Unit) -> Unit {

    override fun invoke(p0: Unit) {
        viewModelInput.updateTableView.onNext(InfiniteAdapter.Event.ShowLoader)
    }
}
