/*
 * Base activity that supplies the Koin-injected navigator, switches the requested orientation, and
 * sends back presses to the innermost visible BaseFragment.
 */
package ui.base

import android.content.pm.ActivityInfo
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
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

    /**
     * The press goes to the screen on top, the deepest shown one, which hands it on to its parents
     * as it needs; whether it leaves, or stays (a sheet closed), is its own. With no screen shown
     * the activity's default runs.
     */
    override fun onBackPressed() {
        // The elvis also falls back to the default whenever the screen's handler returns null.
        screenOnTop(supportFragmentManager.fragments)?.handleBackPress() ?: super.onBackPressed()
    }

    /**
     * Walks the resumed, unhidden fragments from the last in the list, and checks each fragment's
     * children before the fragment itself, so the deepest shown BaseFragment wins: with A then B
     * shown and C inside B, C gets the press, and A gets it only if B's tree holds no
     * BaseFragment.
     */
    private fun screenOnTop(fragments: List<Fragment>): BaseFragment? = fragments.filter { it.isResumed && !it.isHidden }
        .asReversed().firstNotNullOfOrNull { screenOnTop(it.childFragmentManager.fragments) ?: it as? BaseFragment }
}
