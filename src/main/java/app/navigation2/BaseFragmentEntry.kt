/*
 * Open base that pairs a fragment id with its creating factory.
 */
package app.navigation2

open class BaseFragmentEntry(
    override val id: FragmentId,
    override val fragmentFactory: () -> Any,
) : FragmentEntry
