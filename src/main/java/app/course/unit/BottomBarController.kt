/*
 * Builds and drives the bottom toolbar of a unit screen. At construction it inflates the bar's
 * layout into the fragment binding's bottom container. It then works the bar's primary
 * MorphableButton (label, tint, visibility, click action, loading morph, lock) and parts of the
 * fragment's own layout (alternative toolbar container, bottom bar, the top toolbar's right
 * button, previous and next buttons). Clicks are forwarded as UnitEvent values to the owner's
 * onAction callback. The fragment binding is held only weakly, so operations on it do nothing once
 * it is gone, while the inflated bar binding lives as long as the controller.
 */
package app.course.unit

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.model3.ContentType
import app.model3.Course
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.ToolbarContentUnitBottomBinding
import com.ixnolor.android.application.databinding.FragmentUnitBinding as UnitBinding
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton
import java.lang.ref.WeakReference
import app.views.removeFromParent
import app.course.unit.UnitFragment.UnitEvent
import base.ButtonState

class BottomBarController(
  val context: Context,
  binding: UnitBinding,
  private val onAction: (UnitEvent) -> Unit,
) {

  /**
   * Held weakly so the controller does not keep the fragment's view hierarchy reachable; every
   * method that reads it returns or skips its step once the reference has been cleared.
   */
  val bindingRef = WeakReference(binding)
  /**
   * Strongly held binding of the bar inflated in init; button reads through it.
   */
  private val bindingBottomBar: ToolbarContentUnitBottomBinding
  @JvmField
  var showWhenIdle = false
  var currentUnit: Course? = null

  fun dispatchAction(action: UnitEvent) {
    onAction(action)
  }

  val button: MorphableButton
    get() = bindingBottomBar.buttonUnitAction

  init {
    val inflater = LayoutInflater.from(context)
    // Inflated with no parent and not attached, so the layout's own root params are dropped and
    // the match_parent params below decide its size in bottomContainer.
    val view = inflater.inflate(R.layout.toolbar_content_unit_bottom, null, false)
    bindingBottomBar = ToolbarContentUnitBottomBinding.bind(view)

    binding.bottomContainer.addView(
      bindingBottomBar.root,
      FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT,
      ),
    )
  }

  fun hideAlternativeToolbar() {
    val binding = bindingRef.get() ?: return
    binding.containerAlternativeBottomToolbar.isVisible = false
    // Clearing the children means the next showAlternativeView starts from an empty container
    // instead of stacking views in the FrameLayout.
    binding.containerAlternativeBottomToolbar.removeAllViews()
  }

  fun hideBottomBar() {
    // Hides the alternative toolbar, the primary button and the top toolbar's right button; the
    // bottom bar itself is toggled only by setBottomBarVisible.
    hideAlternativeToolbar()

    button.isVisible = false
    setRightButtonVisible(false)
  }

  fun setPrimaryAction(action: UnitEvent) {
    // The listener captures the controller weakly, so the button does not keep it reachable; once
    // it is collected a click does nothing. Each call replaces the previous listener.
    val weakThis = WeakReference(this)

    button.setOnClickListener {
      weakThis.get()?.dispatchAction(action)
    }
  }

  fun setButtonStyle(style: Int) {
    // Style 1 uses a state list, so the tint follows the button's pressed or disabled state; style
    // 2 uses one fixed color for every state.
    val color = when (style) {
      0 -> throw NullPointerException()
      1 -> {
        ContextCompat.getColorStateList(context, R.color.custom_button_states)
      }
      2 -> {
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.question_wrong_button_background))
      }
      else -> throw NoWhenBranchMatchedException()
    }
    button.backgroundTintList = color
  }

  fun showButtonRes(stringRes: Int, enabled: Boolean = false) {
    showButton(context.getString(stringRes), enabled)
  }

  fun showButton(label: String, enabled: Boolean) {
    setButtonStyle(1)
    button.isVisible = !enabled && !showWhenIdle
    button.isEnabled = true
    // Width is reset to wrap_content on every show, undoing any width set elsewhere.
    button.updateLayoutParams {
      width = ViewGroup.LayoutParams.WRAP_CONTENT
    }
    button.text = label
  }

  fun showAlternativeView(view: View) {
    val binding = bindingRef.get() ?: return
    // A view that still has a parent would make addView throw IllegalStateException, so it is
    // detached first.
    view.removeFromParent()

    binding.containerAlternativeBottomToolbar.addView(view, FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT))

    binding.containerAlternativeBottomToolbar.isVisible = true
  }

  fun setBottomBarVisible(visible: Boolean) {
    bindingRef.get()?.bottomBar?.isVisible = visible
  }

  fun setRightButtonVisible(visible: Boolean) {
    bindingRef.get()?.toolbarTop?.rightButton?.isVisible = visible
  }

  fun showContinueButton() {
    // With enabled left at false and showWhenIdle false, the button becomes visible; a click then
    // dispatches Dismissed.
    showButtonRes(R.string.unit_continue)
    setPrimaryAction(UnitEvent.Dismissed)
  }

  /**
   * Shows or hides the primary button with the pending text (the countdown) it carries.
   */
  fun showPendingText(visible: Boolean) {
    button.isVisible = visible
  }

  /**
   * Shows the primary button as a loader while the unit's completion is sent.
   */
  fun showActionLoader() {
    button.isVisible = true
    button.morphTo(ButtonState.LOADING, false)
  }

  fun setLocked(locked: Boolean) {
    // Locking only stops taps: the buttons keep their visibility and enabled state; previous and
    // next are skipped if the binding is gone.
    button.isClickable = !locked

    bindingRef.get()?.buttonPrevious?.isClickable = !locked
    bindingRef.get()?.buttonNext?.isClickable = !locked
  }

  companion object {
    /**
     * Two membership lists of content types; scorm appears in both, so matching one list does not
     * rule out the other.
     */
    val interactiveTypes = listOf(
      ContentType.test,
      ContentType.survey,
      ContentType.scorm,
      ContentType.assignment,
      ContentType.instructor,
    )

    val contentTypes = listOf(
      ContentType.scorm,
      ContentType.webpage,
      ContentType.iframe,
      ContentType.video,
      ContentType.document,
      ContentType.unit,
      ContentType.youtube,
      ContentType.vimeo,
      ContentType.wistia,
      ContentType.tincan,
      ContentType.slideshare,
      ContentType.prezi,
      ContentType.google_doc,
      ContentType.image,
      ContentType.h5p,
    )
  }
}
