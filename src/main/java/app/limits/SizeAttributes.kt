/*
 * Exposes a byte limit as Attributes through timestamp, where ListMapper reads it; properties are
 * always empty.
 */
package app.limits

import app.model2.Attributes

/**
 * The largest file, in bytes, that may be uploaded for one category.
 */
class SizeAttributes(val size: Long) : Attributes {
    override val timestamp: Long get() = size
    override val properties: Map<String, String> get() = emptyMap()
}
