/*
 * Style transform that sets a morphing button's text to the login label read from resources.
 */
package app.login

import android.content.Context
import com.ixnolor.android.application.R
import animation.MorphStyle
import animation.MorphStyle.StyleTransform

internal object LoginButtonTextSetter : StyleTransform {
    override fun apply(state: MorphStyle, context: Context) {
        state.text = context.getString(R.string.login_button)
    }
}
