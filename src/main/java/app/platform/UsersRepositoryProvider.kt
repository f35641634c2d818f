/*
 * Resolves the ReportApi from Koin on the first read of dependency, through Platform.koinInstance.
 */
package app.platform

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import remote.ReportApi

class UsersRepositoryProvider : KoinComponent {
    val dependency: Lazy<ReportApi> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
