/*
 * Creates a new ViewportTextTransformer on each call. It has no constructor arguments, so no other
 * definition is needed to resolve it.
 */
package app.di

import app.util2.ViewportTextTransformer
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the pages saved for offline use, with no dependencies; parameters are ignored.
 */
object TextTransformerFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return ViewportTextTransformer()
    }
}
