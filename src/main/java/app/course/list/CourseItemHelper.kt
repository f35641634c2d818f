/*
 * Binds course data into list-item and bottom-sheet views. Both item binders share the progress
 * and image helpers, while the button and expiry label are set from a CourseActionResolver state
 * or from the course itself. The injected binders and the image loader come from Koin and are
 * resolved on first use. Tints are only changed when a color is picked, so an earlier tint stays
 * otherwise.
 */
package app.course.list

import android.content.res.ColorStateList
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.UiModeUtils
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.progress.CompletionStatus
import com.ixnolor.android.application.databinding.BottomSheetBinding
import com.ixnolor.android.application.databinding.ContentBinding
import com.ixnolor.android.application.R
import courses.Course
import mediaui.ImageLoader
import mediaui.ProgressIndicator
import mediaui.TextBinder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

object CourseItemHelper : KoinComponent {
  val progressBinder: ProgressIndicator by inject()
  private val imageLoader: ImageLoader by inject()
  private val textBinder: TextBinder by inject()

  fun bindItem(course: Course, binding: ContentBinding) {
    // The list row always hides its title and shows only the name.
    binding.textTitle.isVisible = false
    binding.textName.text = course.name
    bindProgress(binding.progressbar, binding.progressPercentage, binding.imageStatus, course)
    loadImage(binding.image, course.imageUrl)
  }

  fun bindDetails(course: Course, binding: BottomSheetBinding) {
    // Skipped while the description view has no lifecycle owner
    textBinder.bind(
      course.description,
      binding.textDescription,
      true,
      ViewTreeLifecycleOwner.get(binding.textDescription)?.lifecycleScope ?: return
    )
    bindProgress(binding.progressbar, binding.progressPercentage, binding.imageStatus, course)
    loadImage(binding.image, course.imageUrl)
  }

  /**
   * Text and tint follow the same state cases. For a NotAvailable course that is cancelled but not
   * expired, both are null, so the label is empty and the tint is left as it was.
   */
  fun bindButton(button: Button, state: CourseActionResolver) {
    val text: Course.StringResourceWithArgument? = when {
      state is CourseActionResolver.Started              -> Course.StringResourceWithArgument(R.string.course_resume)
      state is CourseActionResolver.Completed            -> Course.StringResourceWithArgument(R.string.course_goto)
      state == CourseActionResolver.NotAttemptedState    -> Course.StringResourceWithArgument(R.string.course_start)
      state is CourseActionResolver.NotAvailable         -> {
        val course = state.course
        when {
          course.isCancelled -> when {
            course.isExpired -> Course.StringResourceWithArgument(R.string.course_expired)
            else -> null
          }
          else -> course.getStartsInText(true)
        }
      }
      else -> null
    }
    // A null text, as for Idle or when getStartsInText returns null, clears the label to an empty
    // string.
    button.text = text?.resolve(button.context).orEmpty()

    @ColorRes val color = when {
      state is CourseActionResolver.Started              -> R.color.resume_button_resume
      state is CourseActionResolver.Completed            -> R.color.resume_button_go_to
      state == CourseActionResolver.NotAttemptedState    -> R.color.resume_button_start
      state is CourseActionResolver.NotAvailable         -> {
        val course = state.course
        when {
          course.isCancelled -> when {
            course.isExpired -> R.color.progress_failed
            else -> null
          }
          else -> R.color.resume_button_start
        }
      }
      else -> null
    }
    if (color != null) {
      ViewCompat.setBackgroundTintList(
        button,
        ColorStateList.valueOf(ResourcesCompat.getColor(button.resources, color, null))
      )
    }

    // An unavailable course still gets its label and tint, but the button stops taking clicks.
    // Every other state makes it clickable again.
    button.isClickable = state !is CourseActionResolver.NotAvailable
  }

  fun bindExpiry(view: AppCompatTextView, course: Course, showExpiryTime: Boolean) {
    // The label is hidden first, so any early return or null result leaves it hidden.
    view.isVisible = false

    // With showExpiryTime true, only a cancelled course that has not expired gets past this check.
    // With it false, every course goes on.
    val showExpiryTimeForCourse =
      !showExpiryTime || (course.isCancelled && !course.isExpired)
    if (!showExpiryTimeForCourse) return

    val pair: Pair<Course.StringResourceWithArgument, Int>? = when {
      // Not available
      !course.isAvailable -> when {
        course.isCancelled -> when {
          course.isExpired -> Course.StringResourceWithArgument(R.string.course_expired) to R.color.progress_failed
          else -> null
        }
        else -> course.getStartsInText(true)?.let { it to R.color.resume_button_start }
      }

      // Expired
      course.isExpired -> null

      !course.hasCertificate -> null

      else -> {
        val timeUntilEnd = course.timeUntilEnd
        val text: Course.StringResourceWithArgument? = when {
          timeUntilEnd == null -> null

          // Checks run from the shortest span up, and the first that holds wins. E.g. if
          // minutesUntil gives 45 and hoursUntil gives 0, the 2-minute test fails and the
          // under-1-hour test passes, giving the minutes string with 45.
          UiModeUtils.minutesUntil(timeUntilEnd) < 2L -> Course.StringResourceWithArgument(R.string.course_expires_now)

          UiModeUtils.hoursUntil(timeUntilEnd) < 1L -> Course.StringResourceWithArgument(
            R.string.course_expires_m,
            UiModeUtils.minutesUntil(timeUntilEnd).toInt()
          )

          UiModeUtils.hoursUntil(timeUntilEnd) == 1L -> Course.StringResourceWithArgument(R.string.course_expires_h, 1)

          UiModeUtils.hoursUntil(timeUntilEnd) < 12L -> Course.StringResourceWithArgument(
            R.string.course_expires_h,
            UiModeUtils.hoursUntil(timeUntilEnd).toInt()
          )

          // This is reached only when hoursUntil gives at least 12. Tomorrow wins over the day
          // count below.
          UiModeUtils.isTomorrow(course.endTimestamp) -> Course.StringResourceWithArgument(R.string.course_expires_tomorrow)

          // Here timeUntilEnd is read as seconds. 50,000 s is 0 days, so the course expires today;
          // 90,000 s is 1 day and falls through to the dated text.
          TimeUnit.SECONDS.toDays(timeUntilEnd) < 1L -> Course.StringResourceWithArgument(R.string.course_expires_today)

          else -> Course.StringResourceWithArgument(
            R.string.course_expires_on,
            course.dateFormatterLazy.value.formatElapsed(course.endTimestamp)
          )
        }
        // Every countdown text uses the failed color.
        when (text) {
          null -> null
          else -> text to R.color.progress_failed
        }
      }
    }

    if (pair != null) {
      val (text, color) = pair
      view.text = text.resolve(view.context)
      ViewCompat.setBackgroundTintList(
        view,
        ColorStateList.valueOf(ResourcesCompat.getColor(view.resources, color, null))
      )
      view.isVisible = true
    }
  }

  fun loadImage(view: ImageView, url: String) {
    imageLoader.display(url, view)
  }

  fun bindProgress(bar: ProgressBar, percentageText: TextView, statusImage: ImageView, course: Course) {
    // The same lessonCount sets the bar and, below, the percent label, so 40 shows as 40%.
    bar.progress = course.lessonCount
    progressBinder.bind(bar, course.status)
    // Completed and failed swap the percent for a status icon. The three in-progress states show
    // the percent and hide the icon. Any other status leaves both views as they were.
    when(course.status) {
      CompletionStatus.completed -> {
        percentageText.isInvisible = true
        statusImage.setImageResource(R.drawable.ic_status_completed)
        statusImage.isVisible = true
      }
      CompletionStatus.failed -> {
        percentageText.isInvisible = true
        statusImage.setImageResource(R.drawable.ic_status_not_passed)
        statusImage.isVisible = true
      }
      CompletionStatus.not_attempted,
      CompletionStatus.incomplete,
      CompletionStatus.unknown -> {
        percentageText.isVisible = true
        statusImage.isVisible = false
        percentageText.text = "${course.lessonCount}%"
      }
      else -> {}
    }
  }
}
