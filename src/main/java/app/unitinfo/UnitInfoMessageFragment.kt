/*
 * Shows an HTML message as styled text on a unit page. The factory assigns an arguments
 * initializer that stores the message in the view model state. Then onViewCreated copies the
 * state's converted text into the bottom text view. Because of this, the text shown is whatever
 * state holds when the view is created.
 */
package app.unitinfo

import android.os.Bundle
import android.view.View
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentUnitInfoMessageBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import unit.ui.BaseUnitPageFragment

class UnitInfoMessageFragment : BaseUnitPageFragment(R.layout.fragment_unit_info_message) {
    companion object {
        fun newInstance(htmlMessage: String) = UnitInfoMessageFragment().apply {
            argumentsInitializer = {
                state.state = UnitInfoViewModel.State(
                    htmlMessage
                )
            }
        }
    }

    /**
     * Left empty. The text is read only once, in onViewCreated.
     */
    override fun refresh() {
    }

    private val binding by viewBinding(FragmentUnitInfoMessageBinding::bind)

    private val viewModel: UnitInfoViewModel by viewModel()

    override val state: UnitInfoViewModel
        get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.textBottom.text = state.state.spanned
    }
}
