/*
 * One shared instance that swallows any Throwable passed to it.
 */
package app.course.unit

object ErrorIgnorer : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
