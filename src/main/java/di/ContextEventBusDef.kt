/*
 * Creates an ImageLoader whose two constructor arguments are resolved by type from the given
 * scope.
 */
package di

import app.media.ImageLoader
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

object ContextEventBusDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): ImageLoader = ImageLoader(scope.get(), scope.get()) }
