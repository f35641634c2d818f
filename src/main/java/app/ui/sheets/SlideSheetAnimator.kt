/*
 * Gives a bottom sheet a slide transition with drag-to-dismiss. animateIn places the sheet one
 * height below its rest position and brings it to rest with either a spring or a 200 ms view
 * animation; animateOut slides it down by its height. Touch moves drag the sheet, and updateScale
 * maps the drag offset to sheet scale, root alpha and overlay opacity. The drag fields persist
 * across touch events, and startY is reset when the finger is lifted.
 */
package app.ui.sheets

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.ixnolor.android.application.R
import mediaui.BottomSheet
import kotlin.math.log10

class SlideSheetAnimator(
	val minOpacity: Float = 1.0f,
	private val scaleBackground: Boolean = true,
	private val useSpring: Boolean = true
) : BottomSheet.SheetTransition {

	/**
	 * Drag offset as a fraction of sheet height: 0 at rest, 1 when pushed down a full height;
	 * ACTION_UP reads it to choose between dismissing and springing back.
	 */
	private var progress: Float = 0f
	/**
	 * Offset between the sheet's y and the finger's raw Y, captured on the first move of a drag;
	 * null between drags.
	 */
	private var startY: Float? = null
	/**
	 * Cleared once a drag passes 80%, so later touches are ignored after dismissal is requested;
	 * nothing in this class sets it back.
	 */
	private var closeEnabled = true

	override fun animateIn(sheet: BottomSheet, root: View, sheetView: View, onEnd: () -> Unit) {

		root.alpha = 0.0f
		sheet.setOverlayOpacity(0.0f)
		sheetView.translationY = sheetView.height.toFloat()
		sheet.isShowing = true

		animateToRest(sheet, root, sheetView, onEnd)
	}

	override fun animateOut(sheet: BottomSheet, root: View, sheetView: View, onEnd: () -> Unit) {

		sheetView.animate()
			.translationY(sheetView.height.toFloat())
			.setUpdateListener(SheetCloseAnimationListener(this, sheet, root, sheetView))
			.setDuration(200L)
			.withEndAction(onEnd)
			.start()

	}

	override fun onLayout(sheet: BottomSheet, root: View, sheetView: View) {

		sheetView.scaleX = 1f
		sheetView.scaleY = 1f

		sheetView.translationY = 0f

		root.alpha = 1f
		root.scaleX = 1f
		root.scaleY = 1f
	}

	override fun onTouch(sheet: BottomSheet, root: View, sheetView: View, e: MotionEvent) {
		if (!closeEnabled) {
			return
		}

		@Suppress("IMPLICIT_CAST_TO_ANY")
		when (e.actionMasked) {
			MotionEvent.ACTION_MOVE -> {

				// Keeping the first offset lets the sheet follow the finger without jumping: with
				// the sheet at y 500 and the finger at 600, startY is -100, and moving the finger
				// to 700 gives newY 600.
				startY = startY ?: (sheetView.y - e.rawY)
				val newY = e.rawY + (startY ?: return)

				// Translation is clamped at 0, so a drag cannot lift the sheet above its rest
				// position.
				sheetView.translationY = (newY - sheetView.top).let { if (it < 0f) 0f else it }

				updateScale(sheet, root, sheetView)

				progress = sheetView.translationY / sheetView.height

				// For example, a 1000 px sheet dragged 800 px reaches progress 0.8 and dismisses
				// at once, without waiting for release.
				if (progress >= 0.8f) {
					closeEnabled = false
					sheet.tryDismiss()
				}
			}
			MotionEvent.ACTION_UP -> {
				when {

					// A release past a quarter of the height dismisses, any smaller positive drag
					// springs back, and progress 0 does nothing.
					progress >= 0.25f -> {
						sheet.tryDismiss()
					}

					progress > 0f -> {
						animateToRest(sheet, root, sheetView) {

						}
					}
				}

				startY = null
			}
		}
	}

	private fun animateToRest(sheet: BottomSheet, root: View, sheetView: View, onEnd: () -> Unit) {
		if (useSpring) {

			// create static animatorView for spring-back
			val animatorView = View(sheetView.context)
			animatorView.background = sheetView.background
			animatorView.visibility = View.GONE
			animatorView.y = sheetView.top.toFloat()
			animatorView.x = sheetView.left.toFloat()

			// The helper view copies the sheet's background, position, size and start/end margins
			// and goes in at index 1 of the parent; SlideAnimatorEndListener removes it when the
			// spring ends.
			val parentGroup = sheetView.parent as? ViewGroup
			parentGroup?.let { group ->
				val rootLayoutParams = ViewGroup.MarginLayoutParams(sheetView.width, sheetView.height)
				rootLayoutParams.marginStart = (sheetView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
				rootLayoutParams.marginEnd = (sheetView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0
				group.addView(animatorView, 1, rootLayoutParams)
			}

			val spring = SpringAnimation(sheetView, DynamicAnimation.TRANSLATION_Y)
			// The minimum value lets the spring overshoot above rest by at most the close-button
			// margin dimension.
			spring.setMinValue(-sheetView.context.resources.getDimension(R.dimen.button_close_sheet_margin))

			val springUpdateListener = SheetSlideCallback(animatorView, this, sheet, root, sheetView)

			val springEndListener =
				SlideAnimatorEndListener(sheetView, animatorView, onEnd, spring, springUpdateListener)

			with(spring) {
				addEndListener(springEndListener)
				addUpdateListener(springUpdateListener)

				// A damping ratio below 1 makes the spring underdamped, so the sheet overshoots
				// slightly before settling at translation 0.
				setSpring(SpringForce())
				getSpring().setStiffness(600f)
				getSpring().setDampingRatio(0.625f)
				animateToFinalPosition(0.0f)
			}
		} else {
			sheetView.animate()
				.translationY(0f)
				.setUpdateListener(SheetOpenAnimationListener(this, sheet, root, sheetView))
				.withEndAction(onEnd)
				.setDuration(200L)
				.start()
		}
	}

	@JvmOverloads
	fun updateScale(
		sheet: BottomSheet,
		root: View,
		sheetView: View,
		animatorView: View? = null,
		yOverride: Float? = null
	) {
		// Percentage is the visible fraction: translation 250 on a 1000 px sheet gives 0.75,
		// log10(0.75) is about -0.125, so scale is about 0.969; scale is then clamped to the range
		// 0.1 to 1.
		val percentage = 1f - (yOverride ?: sheetView.translationY) / sheetView.height
		var scale = (1f + log10(percentage) / 4)

		scale = when {
			scale < 0.1f -> 0.1f
			scale > 1f -> 1f
			else -> scale
		}

		// A zero height or a translation beyond the height yields NaN here, and the comparisons
		// above leave NaN unchanged, so this returns before any view is touched.
		if (scale.isNaN() || percentage.isNaN()) return

		if (scaleBackground) {
			sheetView.scaleX = scale
			sheetView.scaleY = scale

			if (useSpring) {
				animatorView?.scaleX = scale
				animatorView?.scaleY = scale
			}

			root.scaleX = scale
			root.scaleY = scale
		}

		root.alpha = percentage.coerceAtMost(1f)
		// Overlay opacity follows the visible fraction but never exceeds minOpacity; the default
		// 1.0 leaves it uncapped.
		sheet.setOverlayOpacity(percentage.coerceAtMost(minOpacity))
	}

	/**
	 * Cleans up after a spring finishes: it removes the helper view from the sheet's parent, runs
	 * the caller's end callback, then detaches both listeners from the spring.
	 */
	class SlideAnimatorEndListener(
		private val sheetView: View,
		private val springView: View,
		private val onEnd: () -> Unit,
		private val spring: SpringAnimation,
		private val callback: DynamicAnimation.OnAnimationUpdateListener
	) : DynamicAnimation.OnAnimationEndListener {

		override fun onAnimationEnd(animation: DynamicAnimation<*>?, canceled: Boolean, value: Float, velocity: Float) {
			(sheetView.parent as? ViewGroup)?.run {
				removeView(springView)
			}
			onEnd()

			spring.run {
				removeUpdateListener(callback)
				removeEndListener(this@SlideAnimatorEndListener)
			}
		}
	}
}
