/*
 * Binds ApiClient as the single ThemeService, built from one resolved dependency.
 */
package di

import theme.ThemeService
import app.navigation.ApiClient
import org.koin.dsl.module

val navigationModule = module {
    single<ThemeService> { ApiClient(get()) }
}
