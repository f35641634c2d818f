package app.navigation2

import androidx.fragment.app.Fragment

/**
 * A destination id paired with a factory that builds its fragment on demand.
 */
interface FragmentEntry {
    val id: FragmentId
    val fragmentFactory: () -> Fragment
}
