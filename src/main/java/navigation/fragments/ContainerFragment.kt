/*
 * Hosts child fragments in one FrameLayout whose view id is the fixed containerId, so child
 * fragment transactions can target that id.
 */
package navigation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

class ContainerFragment : Fragment() {
    val containerId = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(requireContext()).apply { id = containerId }
}
