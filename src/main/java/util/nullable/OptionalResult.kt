/*
 * Holds one possibly null value and compares instances by that value alone. toString prints it as
 * "Nullable(value=...)".
 */
package util.nullable

class OptionalResult<M>(
    val value: M
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OptionalResult<*>) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // A null value hashes to 0, which keeps the hash consistent with equals for two instances
        // holding null.
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Nullable(value=$value)"
    }
}
