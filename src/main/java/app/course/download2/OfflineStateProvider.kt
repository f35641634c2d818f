/*
 * Creates the "downloading will start when online" sheet from the fragment's sheetConfig, with the
 * offline icon, and returns it; the result may be null.
 */
package app.course.download2

import com.ixnolor.android.application.R
import mediaui.Dialog

class OfflineStateProvider(private val fragment: CourseDetailsFragment) : () -> Dialog? {
    override fun invoke(): Dialog? {
        return fragment.sheetConfig.value.run {
            create(
                title = fragment.getString(R.string.downloading_will_start_when_online),
                titleRes = R.drawable.ic_offline
            )
        }
    }
}
