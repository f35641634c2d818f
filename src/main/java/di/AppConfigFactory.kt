/*
 * Exposes the config from ActivityLocator.instance as a singleton; the cast requires that instance
 * to be an ActivityKoinHolder.
 */
package di

import app.contract.ActivityLocator
import app.navigation.ActivityKoinHolder
import org.koin.dsl.module

val configModule = module {
    single {
        (ActivityLocator.instance as ActivityKoinHolder).config
    }
}
