/*
 * Returns the JsonSerialization already held by the platform instance, so the scope and the
 * platform share one serializer.
 */
package di

import app.platform.Platform
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope
import serialization.JsonSerialization

object JsonSerializationDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): JsonSerialization = Platform.instance.jsonSerialization }
