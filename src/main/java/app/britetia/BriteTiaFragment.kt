/*
 * Shows the client-too-old screen, with a message that names the app when its label can be read
 * and an update button that opens this package's store page.
 */
package app.britetia

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.ixnolor.android.application.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ui.base.BaseFragment

class BriteTiaFragment : BaseFragment(R.layout.fragment_client_too_old) {

    private val binding by viewBinding(BriteTiaBinder)

    override fun handleBackPress(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is null when there is no activity, when the lookup throws, or when the label is not
        // a String; a null here picks the generic message.
        val appName = activity?.packageName?.let { packageName ->
            val pm = activity?.packageManager ?: return@let null
            runCatching {
                pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0))
            }.getOrNull() as? String?
        }
        binding.textMessage.text = if (appName != null) {
            getString(R.string.client_too_old_known_appname).format(appName)
        } else {
            getString(R.string.client_too_old_unknown_appname)
        }

        binding.buttonUpdate.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=${requireContext().packageName}")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                // No app can open the store page; stay on this screen.
            }
        }
    }
}
