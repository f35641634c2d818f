/*
 * Runs when a gap index is emitted and opens an option picker for that gap. It does nothing if the
 * fragment is gone or the gap has no search result, and it preselects the option matching the
 * gap's current answer.
 */
package app.fillgaps

import java.lang.ref.WeakReference

class PickOptionListener(
    @JvmField val fragmentRef: WeakReference<QuestionFillTheGapsFragment>,
) : (Int) -> Unit {
    override fun invoke(gapId: Int) {
        fragmentRef.get()?.run {
            val originalAnswers = viewModel.searchResults?.items()?.getOrNull(gapId)

            originalAnswers
                ?.highlights
                ?.let { originalAnswers ->
                    var originalPosition: Int? = originalAnswers.indexOfFirst { optionIndexedValue ->
                        val currentAnswer = viewModel.question.getAnswers().getOrNull(gapId)
                        // The option's first value is compared as text with the answer value. A
                        // miss gives -1, which takeIf turns into null, so nothing is preselected.
                        optionIndexedValue.first.toString() == currentAnswer?.value
                    }.takeIf { index ->
                        index >= 0
                    }

                    // The previous picker is dismissed before a new one is created, so
                    // pickerDialog holds only the latest one.
                    pickerDialog?.dismiss()
                    dialogPresenter.setOnConfirm(PickOptionDialogListener(this, WeakReference(this)))
                    pickerDialog = dialogPresenter.createSelectionDialog(
                        originalAnswers,
                        OptionTextGetter,
                        originalPosition,
                        buildPickerTag() + gapId
                    )
                }
        }
    }
}
