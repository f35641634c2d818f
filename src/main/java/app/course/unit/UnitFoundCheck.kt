/*
 * Accepts a non-negative unit index. A negative index emits a unit_not_found error, pops the
 * router and is rejected.
 */
package app.course.unit

internal class UnitFoundCheck(private val host: SingleUnitViewModel) : kotlin.jvm.functions.Function1<Int, Boolean> {

    override fun invoke(index: Int): Boolean = if (index < 0) {
        host.stateSubject.onNext(kotlin.Throwable("unit_not_found"))
        host.router.pop()
        false
    } else {
        true
    }
}
