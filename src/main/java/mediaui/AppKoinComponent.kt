package mediaui

import android.app.Application
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Draws dependencies from the global Koin.
 */
internal class AppKoinComponent : KoinComponent {
    val application: Application by inject()
}
