/*
 * Binds one session item into a row binding, choosing visibility, colours, texts and the action
 * button from the item's UnitState. Clicks are not handled here; they are pushed to the
 * PublishSubjects passed in. bind first remaps a registered session that canAddToCalendar to
 * Pending, and every later button decision reads that remapped status rather than item.status.
 */
package app.ilt

import android.content.Context
import android.content.res.ColorStateList
import android.util.Size
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.updateLayoutParams
import app.login.NegativeMarginSetter
import androidx.recyclerview.widget.RecyclerView
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.ItemIltSessionBinding
import com.ixnolor.android.application.databinding.LinearTextBinding
import app.courselist.ItemClickListener
import io.reactivex.rxjava3.subjects.PublishSubject as b_2
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.layout.SessionBatchMapper
import mediaui.ImageLoader
import mediaui.TextBinder
import app.britetia.SafeClickListener

class IltSessionViewHolder(
  val binding: LinearTextBinding,
  private val onItemClick: b_2<Pair<Int, IltSessionItem>>,
  private val onJoinClick: b_2<IltSessionItem>,
  private val onRegisterClick: b_2<IltSessionItem>,
  private val onGradeClick: b_2<IltSessionItem>,
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

  var buttonText: CharSequence? = null

  val context: Context
    get() = itemView.context
  /**
   * inject returns a Lazy, so both loaders are resolved through Koin on first value access.
   */
  private val instructorLoader = inject<ImageLoader>()
  val viewCache = mutableMapOf<Int, ItemIltSessionBinding>()

  val iconLoader = inject<TextBinder>()
  val imageConfig = NegativeMarginSetter.plus {
    height = -4
    width = -2
    text = buttonText
  }

  val iconConfig = SessionBatchMapper.defaultInstance.plus { context ->
    val size = context.resources.getDimensionPixelSize(R.dimen.ilt_item_action_button_size)
    height = size
    width = size
  }

  fun bind(itemBinding: ItemIltSessionBinding, item: IltSessionItem, isLastSession: Boolean) {
    // Location rows show only for non-webinar sessions with a non-blank location.
    val showLocation = !item.webinar && !(item.location == null || item.location.isBlank())

    itemBinding.textViewName.text = item.title
    // DescriptionUpdater fills in the description once, just before the row's next draw, after
    // layout has run.
    OneShotPreDrawListener.add(itemView, DescriptionUpdater(itemView, this, item, itemBinding))
    itemBinding.textViewDescription.setVisibility(if (item.description != null && !item.description.isBlank()) View.VISIBLE else View.GONE)

    itemBinding.textViewDate.text = item.dayOfMonth.toString()
    itemBinding.textViewDate.backgroundTintList = ColorStateList.valueOf(item.colorValue)
    itemBinding.textViewDate.setTextColor(item.textColor)
    itemBinding.textViewMonth.text = item.dateText
    itemBinding.textViewTime.text = context.getString(R.string.ilt_at_time, item.timeText)
    // Reads as registered / capacity, with a capacity of -1 shown as the unlimited text. For
    // example, 12 / 30, or 12 followed by the unlimited string.
    itemBinding.textViewCapacity.text = StringBuilder().apply {
      append(item.registered)
      append(" / ")
      append(item.capacity?.takeIf { it != -1 } ?: context.getString(R.string.ilt_unlimited_capacity))
    }.toString()
    itemBinding.textViewCapacity.setTextColor(ContextCompat.getColor(context, if (item.full) R.color.ilt_capacity_full_color else R.color.text_color_dark))
    itemBinding.textViewLocationLabel.setVisibility(if (showLocation) View.VISIBLE else View.GONE)
    itemBinding.textViewLocation.setVisibility(if (showLocation) View.VISIBLE else View.GONE)
    itemBinding.textViewLocation.text = item.location
    itemBinding.textViewInstructor.text = item.instructorName
    val loader = instructorLoader.value
    // With no avatar the loader is not called, and the image view keeps whatever it showed before.
    item.instructorAvatar?.let {
      loader.display(it, itemBinding.imageViewInstructor, ContextCompat.getDrawable(context, R.drawable.ic_ilt_instructor_avatar))
    }

    // The bottom strip appears for the last session or any registered one; only the last one gets
    // rounded corners.
    itemBinding.bottomLayoutRegister.setVisibility(if (isLastSession || item.status is UnitState.Registered) View.VISIBLE else View.GONE)
    itemBinding.bottomLayoutRegister.setBackground(ContextCompat.getDrawable(context, if (isLastSession) R.drawable.bg_ilt_session_register_layout_rounded else R.drawable.bg_ilt_session_register_layout))

    // The grade comes from the status code for Warning or Failure and is 0 otherwise, but it is
    // visible only in those two states.
    val grade = if (item.status is UnitState.Warning) item.status.code else if (item.status is UnitState.Failure) item.status.code else 0
    itemBinding.textViewGrade.setVisibility(if (item.status is UnitState.Warning || item.status is UnitState.Failure) View.VISIBLE else View.GONE)
    itemBinding.textViewGrade.text = context.getString(R.string.ilt_grade, grade.toString())
    // The divider follows a registered session that is not the last, so the last session never
    // shows it.
    itemBinding.dividerBottom.setVisibility(if (!isLastSession && item.status is UnitState.Registered) View.VISIBLE else View.GONE)
    itemBinding.dividerBottom.updateLayoutParams<ViewGroup.MarginLayoutParams> {
      bottomMargin = if (item.status is UnitState.Registered) {
        0
      } else {
        context.resources.getDimension(R.dimen.vertical_margin_small).toInt()
      }
    }

    // A registered session that canAddToCalendar is treated as Pending: it shows the completed
    // text, a disabled button and no calendar button.
    val status = if (item.canAddToCalendar && item.status == UnitState.Registered) {
      UnitState.Pending
    } else {
      item.status
    }

    val registered = status is UnitState.Registered
    itemBinding.buttonAddToCalendar.setVisibility(if (registered) View.VISIBLE else View.GONE)
    itemBinding.buttonAddToCalendar.setOnClickListener(ItemClickListener(this, item, 1))

    val size = context.resources.getDimensionPixelSize(R.dimen.ilt_grade_status_icon_size)
    // setCompoundDrawables uses the drawable's own bounds, so they must be set here or the icon
    // draws at zero size.
    val drawableRes = when (status) {
      is UnitState.Warning -> ContextCompat.getDrawable(context, R.drawable.ic_ilt_passed)
      is UnitState.Failure -> ContextCompat.getDrawable(context, R.drawable.ic_ilt_not_passed)
      else -> null
    }?.apply {
      setBounds(0, 0, size, size)
    }
    itemBinding.buttonAction.setCompoundDrawables(drawableRes, null, null, null)

    val iconSize = context.resources.getDimensionPixelSize(R.dimen.ilt_loader_icon_size)
    itemBinding.buttonAction.iconSize = Size(iconSize, iconSize)

    itemBinding.buttonAction.backgroundTintList = ContextCompat.getColorStateList(context, when {
      status is UnitState.Warning -> R.color.ilt_passed_button_states
      status is UnitState.Failure -> R.color.ilt_not_passed_button_states
      registered -> R.color.ilt_join_button_states
      else -> R.color.ilt_button_states
    })
    // Registered non-webinar sessions hide the action button, so Join appears only for webinars.
    itemBinding.buttonAction.setVisibility(if (registered && !item.webinar) View.GONE else View.VISIBLE)
    // The button is disabled when Pending, when unregistered and full, or when a registered
    // webinar has neither meetingId nor joinUrl. For example, Empty with 20/20 seats is disabled
    // and reads as full.
    itemBinding.buttonAction.setEnabled(
      status !is UnitState.Pending &&
      (status !is UnitState.Empty || !item.full) &&
      (!registered || !item.webinar || item.meetingId != null || item.joinUrl != null)
    )
    itemBinding.buttonAction.text = context.getString(
      when (status) {
        is UnitState.Registered -> R.string.ilt_join
        is UnitState.Empty -> if (item.full) R.string.ilt_session_is_full else R.string.ilt_register
        is UnitState.Failure -> R.string.ilt_not_passed
        is UnitState.Warning -> R.string.ilt_passed
        is UnitState.Pending -> R.string.ilt_completed
      },
    )
    // Routes the action click by the remapped status: Warning or Failure go to onRegisterClick,
    // Empty goes to onItemClick with the current adapter position, Registered goes to onJoinClick,
    // and Pending does nothing.
    val onClick: (View) -> Unit = when (status) {
      is UnitState.Failure, is UnitState.Warning -> { { onRegisterClick.onNext(item) } }
      is UnitState.Empty -> { { onItemClick.onNext(Pair(bindingAdapterPosition, item)) } }
      is UnitState.Pending -> { {} }
      is UnitState.Registered -> { { onJoinClick.onNext(item) } }
    }
    itemBinding.buttonAction.setOnClickListener(SafeClickListener(onClick, 5))
  }

  /**
   * Calendar requests leave this holder on the onGradeClick subject.
   */
  fun onAddToCalendarClick(item: IltSessionItem) = onGradeClick.onNext(item)

  companion object {
    const val VIEW_TYPE = 0
  }
}
