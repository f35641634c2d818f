/*
 * Supplies the ContentResolver from Koin lazily; Platform.koinInstance must be assigned before the
 * first read of dependency.
 */
package app.platform

import android.content.ContentResolver
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ContentResolverProvider : KoinComponent {
    val dependency: Lazy<ContentResolver> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
