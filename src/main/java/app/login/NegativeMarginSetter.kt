package app.login

import android.content.Context
import morph.MorphState
import morph.MorphState.StyleTransform

/**
 * Sets a -4 inset on both axes to offset the button's edges.
 */
internal object NegativeMarginSetter : StyleTransform {
    override fun apply(state: MorphState, context: Context) {
        state.insetHorizontal = -4
        state.insetVertical = -4
    }
}
