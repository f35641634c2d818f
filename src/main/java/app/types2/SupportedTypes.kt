/*
 * Builds, once on first access, an insertion-ordered set of six z_2 values, each mapped through
 * a_2.l; equal results are kept only once.
 */
package app.types2

import bp.b_2
import bp.a_2
import lo.z_2
import java.util.LinkedHashSet

object SupportedTypes {
    val SUPPORTED_TYPES: Set<a_2>

    init {
        val iterable = listOf<b_2>(z_2.a, z_2.h, z_2.i, z_2.c, z_2.d, z_2.f)

        val set = LinkedHashSet<a_2>()
        for (item in iterable) {
            set.add(a_2.l(item))
        }
        SUPPORTED_TYPES = set
    }
}
