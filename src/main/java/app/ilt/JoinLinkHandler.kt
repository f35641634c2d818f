/*
 * Opens a session's join URL when the item may be joined, and otherwise shows an error dialog
 * naming the earliest join time. Webinars without a meetingId can always be joined. Webinars with
 * one become joinable once the current epoch second reaches that value. Non-webinar items always
 * get the error dialog.
 */
package app.ilt

import android.content.Intent
import android.net.Uri
import com.ixnolor.android.application.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Lambda

internal class JoinLinkHandler(
    private val fragment: UnitIltFragment,
) : Lambda<kotlin.Unit>(1), Function1<IltSessionItem, kotlin.Unit> {
    override fun invoke(item: IltSessionItem) {
        with(fragment) {
            context?.let { context ->
                val errorDialogPresenter = errorDialog
                // Only webinars can be joined, and only once their earliest join time has passed
                val canJoin =
                    if (item.webinar) {
                        // meetingId is compared as epoch seconds, e.g. a value of 2000 allows
                        // joining once currentTimeMillis / 1000 is at least 2000.
                        item.meetingId?.let { startTimestamp ->
                            val currentTimestamp = System.currentTimeMillis() / 1000
                            currentTimestamp >= startTimestamp
                        } ?: true
                    } else {
                        false
                    }
                if (canJoin) {
                    // A joinable item with a null joinUrl does nothing and shows no dialog.
                    item.joinUrl?.run {
                        val uri = Uri.parse(this)
                        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                } else {
                    // The time shown is meetingId converted to milliseconds; when meetingId is
                    // null it falls back to 0, which formats as the epoch start in the local time
                    // zone.
                    errorDialogPresenter.createDialog(
                        context.getString(
                            R.string.ilt_earliest_join_error,
                            SimpleDateFormat(
                                "MMMM dd, hh:mm a",
                                Locale.getDefault(),
                            ).format(
                                Date((item.meetingId ?: 0) * 1000L),
                            ),
                        ),
                    )
                }
            }
        }
    }
}
