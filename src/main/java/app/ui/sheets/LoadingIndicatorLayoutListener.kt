/*
 * Acts as a one-shot layout listener for the text view of TextSheetContent: on its first layout
 * change it unregisters itself, stops the loading indicator's animated drawable and hides it.
 */
package app.ui.sheets

import android.view.View
import drawables.AnimatedDrawables

class LoadingIndicatorLayoutListener(private val owner: TextSheetContent) : View.OnLayoutChangeListener {

	override fun onLayoutChange(
		view: View,
		left: Int,
		top: Int,
		right: Int,
		bottom: Int,
		oldLeft: Int,
		oldTop: Int,
		oldRight: Int,
		oldBottom: Int
	) {

		view.removeOnLayoutChangeListener(this)

		with (owner.binding) {
			AnimatedDrawables.stop(loadingIndicatorView.drawable)
			loadingIndicatorView.visibility = View.GONE
		}
	}
}
