/*
 * A single marker value that equals only itself, compares as zero and hashes to zero.
 */
package app.rx

object NoValue : Comparable<NoValue> {
    override fun compareTo(other: NoValue) = 0

    override fun equals(other: Any?) = other is NoValue

    override fun hashCode() = 0
}
