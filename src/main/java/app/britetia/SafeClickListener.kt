/*
 * Throttles clicks by elapsedRealtime, which wall-clock changes do not move.
 */
package app.britetia

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on only when at least [intervalTenths] tenths of a second have passed since the
 * last one passed on, so repeated taps run the action once.
 */
class SafeClickListener(
    private val action: (View) -> Unit,
    private val intervalTenths: Int,
) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(view: View) {
        val time = SystemClock.elapsedRealtime()
        // The first click passes because lastClick is 0, and a dropped click does not restart the
        // wait. For example, at 5 tenths, after a run at 1000 ms a click at 1400 ms is dropped and
        // one at 1500 ms runs.
        if (lastClick != 0L && time - lastClick < intervalTenths * 100L) return
        lastClick = time
        action(view)
    }
}
