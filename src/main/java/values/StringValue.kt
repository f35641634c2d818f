/*
 * Wraps a non-null string as a ValueSource whose equality, hash and text all follow that string,
 * so equal strings make equal instances.
 */
package values

internal class StringValue(override val value: String) : ValueSource {
    override fun toString(): String {
        return value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringValue) return false
        if (value != other.value) return false
        return true
    }
}
