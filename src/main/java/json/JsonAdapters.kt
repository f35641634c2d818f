/*
 * Supplies a Moshi adapter factory that lets enums with an unknown constant take in values they do
 * not list, and passes other types to KotlinJsonAdapterFactory. create works out the name each
 * enum constant reads and writes as. UnknownFallbackAdapter then matches incoming strings against
 * those names by index.
 */
package json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type

/**
 * Adapters that JsonConverter adds to its Moshi.
 */
object JsonAdapters {

	/**
	 * Enums that have an "unknown" constant (any case) read a value they do not name as that
	 * constant, instead of failing the whole payload; other enums are left to Moshi. Kotlin classes
	 * go to their generated adapter, or, where they have none, to moshi-kotlin's reflective one.
	 */
	class Factory : JsonAdapter.Factory {
		private val kotlinClasses = KotlinJsonAdapterFactory()

		override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
			val rawType = Types.getRawType(type)
			// Types requested with annotations are declined and left to the other factories.
			if (annotations.isNotEmpty()) return null
			if (!rawType.isEnum) return kotlinClasses.create(type, annotations, moshi)
			val constants = rawType.enumConstants.map { it as Enum<*> }
			val fallback = constants.firstOrNull { it.name.equals("unknown", ignoreCase = true) } ?: return null
			// A constant's Json name, when it has one, replaces its Kotlin name; the list keeps
			// the constants' order, so an index into one list finds the match in the other.
			val names = constants.map { rawType.getField(it.name).getAnnotation(Json::class.java)?.name ?: it.name }
			return UnknownFallbackAdapter(constants, names, fallback).nullSafe()
		}
	}

	private class UnknownFallbackAdapter(
			private val constants: List<Enum<*>>,
			private val names: List<String>,
			private val fallback: Enum<*>
	) : JsonAdapter<Enum<*>>() {
		private val options = JsonReader.Options.of(*names.toTypedArray())

		override fun fromJson(reader: JsonReader): Enum<*> {
			val index = reader.selectString(options)
			// selectString consumes a listed string and returns its index; for anything else
			// nothing is consumed, so the value is skipped before the fallback is returned. With
			// ActionConfig, "forbidden" reads as forbidden and "new_type" reads as unknown.
			if (index != -1) return constants[index]
			reader.skipValue()
			return fallback
		}

		override fun toJson(writer: JsonWriter, value: Enum<*>?) {
			writer.value(names[constants.indexOf(value)])
		}
	}
}
