/*
 * A stateless Predicate that returns each Boolean as its own test result. The constructor is
 * private, so DEFAULT is the only instance.
 */
package app.callbacks

import io.reactivex.rxjava3.functions.Predicate

/**
 * Lets a true value through and stops a false one; the upload goes on only past a passed check.
 */
class ItemAdapter private constructor() : Predicate<Boolean> {
    override fun test(passed: Boolean) = passed

    companion object {
        @JvmField
        val DEFAULT = ItemAdapter()
    }
}
