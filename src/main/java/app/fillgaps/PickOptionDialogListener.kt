/*
 * Handles confirmation of a gap picker. It acts only when the choice is a pair and the dialog id
 * starts with this fragment's picker tag, and it does nothing once the fragment is gone.
 */
package app.fillgaps

import mediaui.DialogPresenter
import java.lang.ref.WeakReference

class PickOptionDialogListener(
    @JvmField val fragment: QuestionFillTheGapsFragment,
    @JvmField val fragmentRef: WeakReference<QuestionFillTheGapsFragment>,
) : (DialogPresenter.DialogHandle, Any?) -> Unit {
    override fun invoke(dialog: DialogPresenter.DialogHandle, option: Any?) {
        val pair = option as? Pair<*, *>
        if (pair != null && dialog.dialogId.startsWith(fragment.buildPickerTag())) {
            // The text after the tag is the gap index: with tag PICKER_7_ and id PICKER_7_3 it is
            // 3.
            val gapIndex = dialog.dialogId.removePrefix(fragment.buildPickerTag()).toInt()
            fragmentRef.get()?.apply {
                val text = pair.second as String
                HandleAnswerCheck(this, gapIndex, text).invoke()
                viewModel.question.getAnswers().getOrNull(gapIndex)
                    ?.setLabel((pair.first as Number).toInt().toString())
            }
        }
    }
}
