/*
 * Returns the platform instance's existing logger rather than building one; scope and parameters
 * are ignored.
 */
package di

import app.platform.Platform
import app.util2.Logger
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

object CrashLogDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): Logger = Platform.instance.logger }
