/*
 * Shows a message dialog whose title, message, icons, progress bar and buttons all come from a
 * MessageViewModel. PickerBaseFragment runs stateUpdater inside super.onViewCreated, so the model
 * is filled before this class reads it to build the view. Because the model is obtained through
 * viewModels, its values outlive configuration changes. Buttons are inflated at runtime into a
 * weighted row, with dividers between them.
 */
package picker

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import app.thread.postOnMainThread
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.DialogMessageButtonDefaultBinding
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import mediaui.DialogPresenter
import mediaui.DialogPresenter.SelectableDialog
import mediaui.DialogPresenter.SelectableDialog.DialogOption
import mediaui.TextBinder
import org.koin.android.ext.android.inject

class MessageDialog : PickerBaseFragment(R.layout.dialog_message_default), SelectableDialog
{

    // The binding is resolved through ViewBinder against this fragment's inflated
    // dialog_message_default view.
    private val binding by FragmentViewBindingDelegate(this, ViewBinder)
    private val textLoader: TextBinder by inject()
    // This is scoped to the fragment, so getDialogState returns the same instance across
    // recreation.
    private val viewModel by viewModels<MessageViewModel>()

    class MessageViewModel : ViewModel(), DialogState
    {
        override var details: DialogPresenter? = null
        override var id: String = ""
        override var isPendingDismiss = false
        // Each option becomes one equally weighted button, in list order.
        var buttons = listOf<DialogOption>()
        var iconRes: Int? = null
        var smallIconRes: Int? = null
        // While this is true, the progress bar shows, back presses are ignored and a tap on the
        // background does not dismiss.
        var loading: Boolean = false
        var message: CharSequence = ""
        var title: CharSequence? = null
    }

    // PickerBaseFragment's back-press handler consults this, so a loading dialog can't be closed
    // with back.
    override fun isDismissible(): Boolean
    {
        return !getDialogState().loading
    }

    override fun getDialogState(): MessageViewModel
    {
        return viewModel
    }

    // Despite the name, this only pushes the value to the progress bar on the main thread.
    // Failures, such as the binding being gone after the view is destroyed, are swallowed both
    // when posting and when setting.
    override fun selectOption(progress: Int)
    {
        try {
            postOnMainThread {
                try {
                    binding.progressBar.setProgress(progress)
                } catch (t:Throwable) {

                }
            }
        } catch (t: Throwable) {

        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // This must run first because the base class invokes stateUpdater here; reading the state
        // earlier would see the defaults.
        super.onViewCreated(view, savedInstanceState)

        // A tap on the background closes the dialog only with zero or one button and no loading.
        // With two or more buttons the user must choose, so the listener is cleared.
        if ((getDialogState().buttons.size <= 1) && !getDialogState().loading) {
            binding.root.setOnClickListener { dismiss() }
        } else {
            binding.root.setOnClickListener(null)
        }

        binding.titleTextView.setVisibility(if (getDialogState().title != null) View.VISIBLE else View.GONE)
        getDialogState().title?.let { token ->
            textLoader.bind(
                token.toString(), binding.titleTextView, false, lifecycleScope
            )
        }

        // The message is bound on every view creation, and bind receives lifecycleScope so its
        // work is tied to this fragment's lifecycle.
        textLoader.bind(getDialogState().message.toString(), binding.messageTextView, false, lifecycleScope)

        val iconVisible = getDialogState().iconRes != null
        val smallVisible = getDialogState().smallIconRes != null

        // The extra top space is only needed when the large icon is shown; otherwise its height is
        // 0.
        binding.spacer.run {
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                height = if (iconVisible) {
                    binding.dialogFrame.context.resources.getDimension(R.dimen.spacing_xxlarge).toInt()
                } else 0
            }
        }

        binding.imageView.apply {
            visibility = if (iconVisible) View.VISIBLE else View.GONE
            // The image is set only when a resource exists; otherwise only the visibility changes.
            getDialogState().iconRes?.let(binding.imageView::setImageResource)
        }

        binding.imageViewSmall.apply {
            visibility = if (smallVisible) View.VISIBLE else View.GONE
            getDialogState().smallIconRes?.let(binding.imageViewSmall::setImageResource)
        }

        binding.progressBar.setVisibility(if (getDialogState().loading) View.VISIBLE else View.GONE)

        binding.buttonContainer.run {

            // Each button has weight 1 and dividers have none, so 3 buttons each get a third of
            // the width. With no buttons, the sum stays 1 and the row stays empty.
            weightSum = (getDialogState().buttons.size).coerceAtLeast(1).toFloat()

            getDialogState().buttons.forEachIndexed { index, dialogOption ->
                // the fragment's context, not the container's
                val dialogContext = this@MessageDialog.context ?: return

                val buttonBinding = DialogMessageButtonDefaultBinding.inflate(layoutInflater)
                // Destructive options are set apart only by the bold font.
                if (dialogOption.isDestructive) {
                    buttonBinding.textTitle.typeface =
                        ResourcesCompat.getFont(buttonBinding.textTitle.context, R.font.arimo_bold)
                }
                buttonBinding.textTitle.text = dialogOption.text
                // The option receives the dialog itself, so its handler can dismiss it or update
                // its progress.
                buttonBinding.root.setOnClickListener { dialogOption.onClick(this@MessageDialog) }

                // A divider goes before every button except the first, so n buttons get n - 1
                // dividers.
                if (index > 0) {
                    View(
                        ContextThemeWrapper(
                            dialogContext,
                            R.style.IxnoLorTheme2_Divider
                        )
                    ).apply {
                        background = ColorDrawable(
                            ResourcesCompat.getColor(dialogContext.resources, R.color.dashboard_divider_color, null)
                        )
                    }.run {
                        binding.buttonContainer.addView(
                            this,
                            LinearLayout.LayoutParams(
                                dialogContext.resources?.getDimensionPixelSize(R.dimen.shadow_alternative_height) ?: 0,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                    }
                }

                // A width of 0 with weight 1 lets weightSum alone decide each button's share.
                binding.buttonContainer.addView(
                    buttonBinding.root,
                    LinearLayout.LayoutParams(
                        0,
                        dialogContext.resources?.getDimensionPixelSize(R.dimen.dialog_button_height)
                            ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                        1F
                    )
                )
            }
        }

    }

    companion object;

}
