package app.login

import android.content.Context
import animation.MorphStyle
import animation.MorphStyle.StyleTransform

/**
 * Sets width and height to -4, which keeps the size the button has without animation.
 */
internal object NegativeMarginSetter : StyleTransform {
    override fun apply(state: MorphStyle, context: Context) {
        state.width = -4
        state.height = -4
    }
}
