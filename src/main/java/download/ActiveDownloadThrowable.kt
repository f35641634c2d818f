/*
 * Carries a DownloadPhase as a Throwable. Equality and hashing go by that phase alone, so message,
 * cause and stack trace are ignored.
 */
package download

class ActiveDownloadThrowable(
    val error: DownloadPhase,
) : Throwable() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActiveDownloadThrowable) return false

        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        return error.hashCode()
    }

    override fun toString(): String {
        return "ActiveDownloadThrowable(error=$error)"
    }
}
