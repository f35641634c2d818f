/*
 * Builds a display model for one instructor-led session from a Detail, computing schedule,
 * capacity, colour and date text once at construction so that binding only reads fields.
 * fromSession sorts a Lesson's details by name, makes the first one the main item and wraps the
 * rest as linked items that share its status and id.
 */
package app.ilt

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.RealmHelpers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import app.model3.Detail
import app.model3.Format
import app.model3.Lesson

class IltSessionItem(detail: Detail?, status: UnitState, name: String?, linkedSessions: List<IltSessionItem>, id: Int?) {
  val status = status
  val name = name
  val linkedSessions = linkedSessions
  val id = id
  val groupId = detail?.getScore()
  val webinar = detail?.schedule == Format.webinar
  val joinUrl = detail?.getUrl()
  val meetingId = detail?.getPosition()
  val location = detail?.getLocation()
  val startTimestamp = detail?.getOrder()
  val endTimestamp = detail?.getDuration()
  val capacity = detail?.getCapacity()
  val registered = detail?.getSeats()
  val title = detail?.name
  val description = detail?.description
  val instructorName = detail?.media?.slug
  val instructorAvatar = detail?.media?.subtitle
  /**
   * Color.parseColor throws on an unparseable code string; a null detail or a null code falls back
   * to white.
   */
  val colorValue = detail?.getCode()?.let { Color.parseColor(it) } ?: Color.WHITE
  val textColor = getContrastForColor(colorValue)
  /**
   * A capacity of -1 means unlimited, so such a session is never full. For example, capacity 20
   * with 20 seats is full, and a null detail is not full.
   */
  val full = detail?.getCapacity() != -1 && detail != null && detail.getCapacity() == detail.getSeats()
  val canAddToCalendar = detail == null || RealmHelpers.hasEnded(detail)
  val dayOfMonth: Int
  val dateText: String
  val timeText: String
  init {
    val calendar = Calendar.getInstance()
    val currentYear = calendar.get(Calendar.YEAR)
    // Order is read as seconds; a missing value gives 0 ms.
    calendar.timeInMillis = (detail?.getOrder() ?: 0) * 1000L
    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
    timeText = SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.time)
    val month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
    // The year is appended only when it differs from the current year.
    dateText = if (month == null) "" else
        if (calendar.get(Calendar.YEAR) != currentYear) "${month.capitalized()}, ${calendar.get(Calendar.YEAR)}" else month.capitalized()
  }

  // Black text on light backgrounds, white text on dark ones.
  private fun getContrastForColor(colorInt: Int): Int {
    val xyz = DoubleArray(3)
    ColorUtils.colorToXYZ(colorInt, xyz)
    // The XYZ Y component runs from 0 to 100, so dividing gives 0 to 1. White gives 1.0, which
    // gets black text.
    val luminance = xyz[1] / 100
    return if (luminance > 0.5) Color.BLACK else Color.WHITE
  }

  companion object {
    // The first detail becomes the main session, the remaining ones its linked sessions.
    fun fromSession(session: Lesson, status: UnitState): IltSessionItem {
      val sessionStatus = if (!RealmHelpers.isRegistered(session)) UnitState.Empty else status
      val details = session.items?.sortedWith(compareBy { it.name })
      val first = details?.firstOrNull()
      // List minus drops one occurrence of the first detail. Each linked item gets no name and no
      // linked sessions of its own.
      val linked = (if (first != null) details - first else details)?.map { detail ->
        IltSessionItem(detail, sessionStatus, null, emptyList(), session.id)
      }
      return IltSessionItem(first, sessionStatus, session.code, linked ?: emptyList(), session.id)
    }
  }
}
