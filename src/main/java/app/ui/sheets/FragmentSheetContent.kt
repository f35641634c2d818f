/*
 * Hosts a fragment inside a bottom sheet through a full-size FrameLayout with a fixed view id. On
 * attach it gets the fragment manager of the hosting FragmentActivity. It then reuses a fragment
 * already registered under a fixed tag or asks the provider for a new one. A fragment not yet
 * added is placed into the container by an add transaction; an added one has its existing view
 * moved into this container.
 */
package app.ui.sheets

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.locale.applyLayoutDirection
import app.mapping2.findActivity
import com.ixnolor.android.application.R
import mediaui.BottomSheet

class FragmentSheetContent(val context: Context, val fragmentProvider: () -> Fragment?) : BottomSheet.SheetLayout {

	private val container: FrameLayout = FrameLayout(context)

	companion object {
		private const val FRAGMENT_CONTENT_TAG = "FragmentContentTag"
	}

	override val view: View
		get() = container

	init {
		// The add transaction in onAttach names this id as the fragment's container.
		container.id = R.id.programmatically_generated_sheet_fragment_container
		container.layoutParams = ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT
		)
	}

	override fun onAttach(sheet: BottomSheet) {
		val fragmentManager = (context.findActivity() as? FragmentActivity)?.supportFragmentManager
			?: return

		// The tag lookup runs first, so a fragment still held by the manager from an earlier
		// attach is reused instead of a second one being created; if both lookups yield null,
		// nothing is shown.
		val fragment = fragmentManager.findFragmentByTag(FRAGMENT_CONTENT_TAG)
			?: fragmentProvider()
			?: return

		if (!fragment.isAdded) {

			val transaction = fragmentManager.beginTransaction()
			transaction.add(
				R.id.programmatically_generated_sheet_fragment_container,
				fragment,
				FRAGMENT_CONTENT_TAG
			)
			transaction.commit()
		} else {

			// An added fragment gets no new transaction; its view is removed from its current
			// parent and added here, because a view can have only one parent.
			fragment.view?.let { view ->
				view.applyLayoutDirection()
				(view.parent as? ViewGroup)?.removeView(view)
				container.addView(view)
			}
		}
	}

	override fun onDetach(sheet: BottomSheet) {

	}
}
