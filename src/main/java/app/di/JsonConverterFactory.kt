package app.di

import json.JsonConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition with no dependencies; parameters are ignored.
 */
internal object JsonConverterFactory : (Scope, ParametersHolder) -> JsonConverter {
    override fun invoke(p0: Scope, p1: ParametersHolder): JsonConverter {
        return JsonConverter()
    }
}
