package mr

import x4.z2_2

/**
 * Holds one lazily created value and returns it on every later call.
 */
class c_2<T : Any>(creator: kr.a_2<T>) : b_2<T>(creator) {
    var b: T? = null

    override fun a(context: z2_2) = b ?: super.a(context)

    override fun b(context: z2_2): T {
        // The lock makes sure that concurrent first calls create only one instance.
        synchronized(this) {
            if (b == null) {
                b = a(context)
            }
        }
        // Only reachable if a(context) ever yields null.
        return b
            ?: throw IllegalStateException("Single instance created couldn't return value")
    }
}
