/*
 * Finishes a notification's slide-out; the showing flag is cleared before the listener runs, so
 * the listener already sees the view as hidden.
 */
package actions

import com.ixnolor.android.core.application.util.impl.floating_notification.DefaultFloatingNotificationPresenter
import notification.NotificationView

/**
 * Ends a notification's slide-out: hides it, puts it back in place for a later show, and tells the
 * presenter's dismiss listener. Its one caller passes kind 1.
 */
class DismissEndAction(
    private val view: NotificationView,
    private val presenter: DefaultFloatingNotificationPresenter,
    private val kind: Int
) : Runnable {
    override fun run() {
        view.isShowing = false
        view.binding.root.translationX = 0f
        // With no listener set, the dismissal goes unreported.
        presenter.listener?.invoke(view)
    }
}
