/*
 * Exposes the generated view-binding bind function as a reusable singleton function object.
 */
package viewer.errormessage

import android.view.View
import com.ixnolor.android.application.databinding.FragmentViewerErrorMessageBinding

object ErrorMessageBinder : (View) -> FragmentViewerErrorMessageBinding by (FragmentViewerErrorMessageBinding::bind)
