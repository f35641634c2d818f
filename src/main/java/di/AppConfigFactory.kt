package di

import locator.ActivityLocator
import org.koin.dsl.module

val configModule = module {
    single {
        // Read once on first request; later changes to sessionStateHolder are not seen.
        ActivityLocator.sessionStateHolder.config
    }
}
