package ui.base

import android.content.pm.ActivityInfo
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.navigation2.Navigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Activity holding the app navigator, whose rotation the screens can allow or lock.
 */
abstract class RotationAwareActivity(@LayoutRes layoutId: Int) : AppCompatActivity(layoutId), KoinComponent {

    val navigator: Navigator by inject()

    /**
     * With [infinity] the screen follows the device's rotation; without, it stays in portrait.
     */
    fun applyAutoRotate(infinity: Boolean) {
        requestedOrientation = if (infinity) {
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
