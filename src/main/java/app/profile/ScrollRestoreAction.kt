/*
 * Restores the profile screen's state saved before a theme change, then fades out the overlay
 * image. It reads the ProfileStateBeforeThemeChange stored under "profile" in the activity
 * holder's properties and applies its sheet, scroll and badge-list positions, using 0 or null
 * where nothing was saved. It then clears the holder's properties and ready flag. Nothing runs
 * once the fragment is gone.
 */
package app.profile

import android.widget.ImageView
import app.contract.ActivityLocator
import app.navigation.ActivityKoinHolder
import com.ixnolor.android.core.application.ui.MainActivity
import com.ixnolor.android.application.R
import mediaui.BottomSheet
import net.sydalor.NavigationCallback
import java.lang.ref.WeakReference

class ScrollRestoreAction(val weakSource: WeakReference<ProfileFragment>) : Function0<Unit> {
    override fun invoke() {
        val profileFragment = weakSource.get() ?: return
        val app = ActivityLocator.instance as ActivityKoinHolder
        val state = app.properties?.get("profile") as? ProfileFragment.ProfileStateBeforeThemeChange
        app.properties = null
        profileFragment.viewModel.state.sheet = BottomSheet.SheetState(
            isCancelable = true,
            gravity = state?.sheetScrollPosition ?: 0
        )
        // Makes the next bind of the user skip animations, since UserProfileBinder reads this
        // flag.
        profileFragment.viewModel.state.justRefreshed = false
        // Errors from the binding or the scroll view are swallowed, so the flag reset and the fade
        // below still run.
        try {
            val binding = profileFragment.binding
            binding.profileScrollView.scrollTo(0, state?.mainScrollPosition ?: 0)
            profileFragment.savedListState = state?.badgesState
        } catch (_: Throwable) {
        }

        (ActivityLocator.instance as ActivityKoinHolder).also {
            it.isReady = false
            it.properties = null
        }

        val activity = profileFragment.activity
        val activityWeakSource = (activity as? MainActivity)?.let { mainActivity ->
            WeakReference(mainActivity)
        }
        // Without a MainActivity host the fade is skipped.
        val ref = activityWeakSource ?: return
        val mainAct = ref.get() ?: return
        val duration = mainAct.resources
            .getInteger(R.integer.default_animation_duration).toLong()
        mainAct.findViewById<ImageView>(R.id.image_screen_before_theme_change).animate()
            .alpha(0f)
            .withEndAction(NavigationCallback(ref, 2))
            .setDuration(duration)
    }
}
