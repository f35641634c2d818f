/*
 * Copies a fixed set of picker settings into a PickerDialog's view model when called as a
 * no-argument function. Each call overwrites option, pickerId, items, labelFormatter,
 * selectedIndex and darkTheme, and leaves checked untouched. It must run before the dialog's view
 * is created for the items to reach its list.
 */
package picker

import mediaui.DialogPresenter

class PickerStateUpdater<OPTION : Any>(
    private val dialog: PickerDialog<OPTION>,
    private val option: DialogPresenter?,
    private val pickerId: String,
    private val items: List<OPTION>,
    private val labelFormatter: (OPTION, Int) -> String,
    private val selectedIndex: Int?,
    private val darkTheme: Boolean
): () -> Unit {
    override fun invoke() {
        dialog.viewModel.apply {
            this.option = this@PickerStateUpdater.option
            this.pickerId = this@PickerStateUpdater.pickerId
            this.items = this@PickerStateUpdater.items
            this.labelFormatter = this@PickerStateUpdater.labelFormatter
            this.selectedIndex = this@PickerStateUpdater.selectedIndex
            this.darkTheme = this@PickerStateUpdater.darkTheme
        }
    }
}
