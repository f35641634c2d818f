package di

import app.platform.Platform
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import serialization.JsonSerialization

/**
 * Returns the platform-wide instance, so every resolution shares one serializer.
 */
object JsonSerializationDef : (Scope, ParametersHolder) -> JsonSerialization { override fun invoke(scope: Scope, definition: ParametersHolder): JsonSerialization = Platform.instance.jsonSerialization }
