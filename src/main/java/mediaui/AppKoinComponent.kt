package mediaui

import android.app.Application
import app.contract.ActivityLocator
import app.navigation.ActivityKoinHolder
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Draws dependencies from the Koin held by the current activity instead of the global instance.
 */
internal class AppKoinComponent : KoinComponent {
    val application: Application by inject()

    /**
     * The cast fails unless the located instance is an ActivityKoinHolder.
     */
    override fun getKoin(): Koin = (ActivityLocator.instance as ActivityKoinHolder).koin.koin
}
