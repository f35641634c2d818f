/*
 * Supplies the EventLogger held by the platform instance; the scope and parameters go unused.
 */
package di

import app.platform.Platform
import app.util2.EventLogger
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

object ConfigDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): EventLogger = Platform.instance.log }
