/*
 * Internal Koin definition that constructs a JsonConverter with no arguments and no scope lookups.
 */
package app.di

import json.JsonConverter
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

internal object JsonConverterFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return JsonConverter()
    }
}
