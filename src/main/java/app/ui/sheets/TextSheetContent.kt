/*
 * Shows text as a bottom sheet body, either rendered through an injected TextBinder or set
 * directly. Until content arrives it shows the placeholder, or a spinning loading indicator when
 * the placeholder is blank. A one-shot layout listener on the text view hides the indicator on the
 * text view's first layout change. Content is bound in onAttach, which needs the view's lifecycle
 * owner to supply the binder's coroutine scope.
 */
package app.ui.sheets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import app.audio.recorder.LinkClickMovementMethod
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ixnolor.android.application.databinding.SheetContentHtmlBinding
import drawables.AnimatedDrawables
import mediaui.BottomSheet
import mediaui.TextBinder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TextSheetContent(
	private val content: CharSequence,
	context: Context,
	private val useHtml: Boolean = true,
	placeholder: CharSequence = "",
	private val animate: Boolean = true,
) : BottomSheet.SheetLayout, KoinComponent {

	private val renderer by inject<TextBinder>()

	val binding = SheetContentHtmlBinding.inflate(LayoutInflater.from(context))

	override val view: View
		get() = binding.root

	init {
		// A blank placeholder, including one of whitespace only, shows the indicator instead of
		// the text view.
		val isPlaceholder = placeholder.isBlank()

		with(binding) {
			textView.text = placeholder
			textView.visibility = if (isPlaceholder) View.GONE else View.VISIBLE
			loadingIndicatorView.visibility = if (isPlaceholder) View.VISIBLE else View.GONE
			textView.movementMethod = LinkClickMovementMethod()
		}

		if (isPlaceholder) {
			AnimatedDrawables.start(binding.loadingIndicatorView.drawable)
		}

		binding.textView.addOnLayoutChangeListener(LoadingIndicatorLayoutListener(this))
	}

	override fun onAttach(sheet: BottomSheet) {
		if (useHtml) {
			renderer.bind(
				content.toString(),
				binding.textView,
				animate,
				view.findViewTreeLifecycleOwner()?.lifecycleScope ?: return,
				{
					binding.textView.isVisible = true
				}
			)
		} else {
			binding.textView.text = content
			binding.textView.isVisible = true
		}
	}

	override fun onDetach(sheet: BottomSheet) {
	}
}
