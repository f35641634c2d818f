/*
 * Coroutine body that counts down a notification's display time and then dismisses it. Each pass
 * waits one second and stores the pass index in presenter.timeOffset. When the loop ends it clears
 * presenter.notificationJob, then calls dismiss on the view.
 */
package notification

import com.ixnolor.android.core.application.util.impl.floating_notification.DefaultFloatingNotificationPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DismissAfterJob(
    private val durationMillis: Long,
    private val presenter: DefaultFloatingNotificationPresenter,
    private val notificationView: NotificationView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // One tick per second; the presenter keeps the index of the last finished tick
        val durationInSeconds = durationMillis.toInt()
        // With a value of 3, timeOffset becomes 0, 1, 2 at one-second steps; zero or less skips
        // the loop and dismisses at once.
        for (i in 0 until durationInSeconds) {
            delay(1000L)
            presenter.timeOffset = i
        }
        // dismiss cancels whatever job the presenter holds, so clearing it first keeps that cancel
        // off this running coroutine.
        presenter.notificationJob = null
        notificationView.dismiss()
    }
}
