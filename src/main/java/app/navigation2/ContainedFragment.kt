/*
 * Entry that adds a host container id and a retain flag, which defaults to true.
 */
package app.navigation2

class ContainedFragment(
    id: FragmentId,
    fragmentFactory: () -> Any,
    override val containerId: Int,
    private val retainInstance: Boolean = true,
) : BaseFragmentEntry(id, fragmentFactory), FragmentSpec {
    override val isRetainInstance: Boolean
        get() = retainInstance
}
