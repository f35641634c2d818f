/*
 * Exposes one Koin module built from ModuleDefinition's singleton registrations.
 */
package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {
    val appModule: Module = module(moduleDeclaration = ModuleDefinition)
}
