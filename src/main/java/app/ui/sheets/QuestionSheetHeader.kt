/*
 * Provides a dismissible bottom sheet header inflated from a view binding; a tap anywhere on its
 * root asks the attached sheet to dismiss.
 */
package app.ui.sheets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ixnolor.android.application.databinding.SheetHeaderQuestionBinding
import mediaui.BottomSheet
import java.lang.ref.WeakReference

class QuestionSheetHeader(context: Context) : BottomSheet.SheetContent {

	private val binding = SheetHeaderQuestionBinding.inflate(LayoutInflater.from(context))

	override val view: View
		get() = binding.root

	override val isDismissible: Boolean = true

	override fun onAttach(sheet: BottomSheet) {

		// The click listener holds the sheet only weakly, so the header's view does not keep the
		// sheet alive; once the sheet is collected, taps do nothing.
		val sheetWeakReference = WeakReference(sheet)

		binding.root.setOnClickListener {
			sheetWeakReference.get()?.tryDismiss(true)
		}
	}

	override fun onDetach(ref: BottomSheet) {

	}
}
