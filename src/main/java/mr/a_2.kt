package mr

import x4.z2_2

/**
 * Variant whose b simply creates a fresh value on every call.
 */
internal class a_2<T : Any>(creator: kr.a_2<T>) : b_2<T>(creator) {

    override fun b(context: z2_2) = a(context)
}
