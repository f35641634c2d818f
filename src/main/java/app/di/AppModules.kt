package app.di

import androidx.lifecycle.d_2

/**
 * Holds the single module that collects every singleton definition registered by ModuleDefinition.
 */
object AppModules {
    val appModule: or.a_2 = d_2.H(false, ModuleDefinition, 1)
}
