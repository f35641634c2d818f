/*
 * Stateless singleton; invoking it with any Throwable has no effect.
 */
package app.course.unit

object DismissIgnorer : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
