package animation

import android.animation.Animator
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton

/**
 * Sets the button's style to the end style when the animation ends,
 * then invokes the callback and finishes the morph.
 */
class MorphEndStyleListener(
    val button: MorphableButton,
    val style: MorphStyle,
    val callback: (() -> Unit)?
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
    /**
     * Cancel does nothing here, so a cancelled morph never applies the end style or invokes the
     * callback.
     */
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) {
        // The style is applied before the callback runs, so the callback sees the end style;
        // finishMorph comes last.
        button.setStyleId(style.id)
        callback?.invoke()
        MorphableButton.finishMorph(button)
    }
}
