/*
 * Floating notification view that wraps an inflated binding and also acts as a Dialog. Its
 * properties write straight through to the binding's text, image and visibility, so a presenter
 * can restore state by setting them. dismiss only acts when a presenter is attached, and it runs
 * the slide-out animation and the end action through that presenter.
 */
package notification

import actions.DismissEndAction
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixnolor.android.application.databinding.ReusableNotificationViewBinding
import com.ixnolor.android.core.application.util.impl.floating_notification.DefaultFloatingNotificationPresenter
import java.util.UUID
import locale.LocaleUtils2
import mediaui.Dialog
import mediaui.SheetController

class NotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, null, defStyle), Dialog {
    
    /**
     * Inflated without attaching, then added as this layout's only child in init.
     */
    val binding: ReusableNotificationViewBinding = ReusableNotificationViewBinding.inflate(LayoutInflater.from(context), this, false)
    var presenter: DefaultFloatingNotificationPresenter? = null
    var duration: Long? = null
    var message: CharSequence
        get() = binding.notificationTextView.text
        set(value) {
            binding.notificationTextView.text = value
        }
    var iconResId: Int? = null
        set(value) {
            field = value
            // A null id clears the image instead of loading a resource.
            if (value == null) {
                binding.notificationImageView.setImageDrawable(null)
            } else {
                binding.notificationImageView.setImageResource(value)
            }
        }
    var notificationId: String = UUID.randomUUID().toString()
    var isDismissable: Boolean
        get() = binding.notificationDismissButton.visibility == View.VISIBLE
        set(value) {
            binding.notificationDismissButton.visibility = if (value) View.VISIBLE else View.GONE
        }
    /**
     * Toggles the inflated root, not this FrameLayout, so the wrapper stays in the hierarchy while
     * hidden.
     */
    var isShowing: Boolean
        get() = binding.root.visibility == View.VISIBLE
        set(value) {
            binding.root.visibility = if (value) View.VISIBLE else View.GONE
        }

    init {
        addView(binding.root)
        isShowing = false
    }

    override fun dismiss() {
        presenter?.let {
            // Cancels any pending auto-dismiss countdown before animating.
            it.notificationJob?.cancel()
            val isRtl = LocaleUtils2.isRtl()
            binding.root.animate()
                .translationX(binding.root.width * if (isRtl) -1f else 1f)
                .setDuration(300L)
                .withEndAction(DismissEndAction(this, it, 1)).start()
            (it.lazyDependency.value as SheetController).setLoading(false)
        }
    }
}
