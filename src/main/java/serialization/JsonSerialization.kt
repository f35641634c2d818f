/*
 * The Class arguments name the target type at run time, which the erased generic T cannot do.
 */
package serialization

/**
 * Converts between model objects and JSON text; json.JsonConverter implements it.
 */
interface JsonSerialization {
    fun escapeJsString(unsafeJSVariableValue: String): String

    fun <T> toJson(obj: T): String

    fun <T> fromJsonList(json: String, clazz: Class<T>): List<T>?

    fun <T> fromJson(json: String, clazz: Class<T>): T?
}
