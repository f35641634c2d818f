package app.course

import app.koin.KoinBootstrap
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import concurrent.schedulers.AuthRepository

class SchedulersHolder : KoinComponent {
    val schedulers: Lazy<AuthRepository> = inject()

    /**
     * Uses the app's own Koin instance instead of the global context.
     */
    override fun getKoin(): Koin = KoinBootstrap.koinApplication().koin
}
