/*
 * Keeps a NotificationView in step with the presenter's saved state across window attach and
 * detach. On attach it copies the id, message, icon, dismiss button and visibility from
 * presenter.state onto the view. On detach it hands the view back to the presenter to save.
 */
package notification

import android.view.View
import com.ixnolor.android.core.application.util.impl.floating_notification.DefaultFloatingNotificationPresenter

class AttachStateListener(
    private val presenter: DefaultFloatingNotificationPresenter,
    private val notificationView: NotificationView
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        val currentState = presenter.state
        // A hidden saved state leaves the view untouched, so a new view stays hidden as its init
        // block set it.
        if (currentState.visible) {
            notificationView.run {
                notificationId = currentState.id
                message = currentState.message
                iconResId = currentState.iconResId
                isDismissable = currentState.dismissButtonVisible
                isShowing = currentState.visible
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        presenter.saveViewState(notificationView)
    }
}
