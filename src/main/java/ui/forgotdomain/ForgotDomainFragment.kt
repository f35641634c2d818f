/*
 * Shows an instruction screen whose image and button both close the host activity, with example
 * and subtitle texts rendered as HTML.
 */
package ui.forgotdomain

import android.os.Bundle
import android.view.View
import app.audio.recorder.TextProvider
import com.ixnolor.android.application.databinding.FragmentForgotDomainBinding
import com.ixnolor.android.application.R
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import mediaui.ProgressIndicator
import org.koin.android.ext.android.inject
import ui.base.BaseFragment
import views.setHtmlText

class ForgotDomainFragment : BaseFragment(R.layout.fragment_forgot_domain) {

    val binding by FragmentViewBindingDelegate(this, FragmentForgotDomainBinding::bind)
    private val progressIndicator by inject<ProgressIndicator>()
    private val textProvider by inject<TextProvider>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes true only while the progress indicator is hidden, checked once per creation.
        applyOrientation(!progressIndicator.isVisible)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These close the whole activity; with no activity attached the clicks do nothing.
        binding.imageView.setOnClickListener { activity?.finish() }
        binding.button.setOnClickListener { activity?.finish() }

        binding.apply {
            textExample.setHtmlText(textProvider.getPlaceholder())
            // The summary is formatted into the string resource before the result is parsed as
            // HTML.
            subtitleView.setHtmlText(
                subtitleView.context.getString(
                    R.string.forgot_domain_instructions_alt,
                    textProvider.getSummary()
                )
            )
        }
    }
}
