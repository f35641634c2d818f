/*
 * Turns an instructor-led session item into a calendar insert request and starts it from the
 * fragment's context. It does nothing when the fragment has no context, or when the item lacks a
 * start or end value.
 */
package app.ilt

import android.content.Intent
import android.provider.CalendarContract
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda

internal class AddToCalendarHandler(
    private val fragment: UnitIltFragment,
) : Lambda<kotlin.Unit>(1),
    Function1<IltSessionItem, kotlin.Unit> {
    override fun invoke(item: IltSessionItem) {
        with(fragment) {
            context?.let { context ->
                item.startTimestamp?.let { startDate ->
                    item.endTimestamp?.let { endDate ->
                        val name = item.name
                        // A non-blank name is used as a prefix, e.g. name "Day 1" and title
                        // "Intro" give "Day 1: Intro"; a null or whitespace-only name leaves just
                        // the title.
                        val title =
                            if (name != null && !name.isBlank()) {
                                "$name: ${item.title}"
                            } else {
                                item.title
                            }
                        // startTimestamp is treated as epoch seconds, so it is scaled to the
                        // milliseconds the calendar extras expect.
                        val eventStartTime = startDate * 1000L
                        // endTimestamp is used as a length in minutes added to the start, not as
                        // an absolute time, e.g. start 1000 s and end 90 give 1,000,000 ms and
                        // 6,400,000 ms.
                        val eventEndTime = eventStartTime + TimeUnit.MINUTES.toMillis(endDate.toLong())
                        val intent =
                            Intent(Intent.ACTION_INSERT)
                                .setData(CalendarContract.Events.CONTENT_URI)
                                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventStartTime)
                                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eventEndTime)
                                .putExtra(CalendarContract.Events.TITLE, title)
                                .putExtra(CalendarContract.Events.DESCRIPTION, item.description)
                                .putExtra(CalendarContract.Events.EVENT_LOCATION, item.location)

                        context.startActivity(intent)
                    }
                }
            }
        }
    }
}
