package app.navigation2

import androidx.fragment.app.Fragment

/**
 * Plain FragmentEntry that holds the given id and factory.
 */
open class BaseFragmentEntry(
    override val id: FragmentId,
    override val fragmentFactory: () -> Fragment,
) : FragmentEntry
