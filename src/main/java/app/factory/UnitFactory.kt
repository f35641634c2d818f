/*
 * Builds a TestReportFragment whose argumentsInitializer is a UnitBindingAction carrying the given
 * Course.
 */
package app.factory

import app.model3.Course
import testreport.TestReportFragment
import testreport.UnitBindingAction

class UnitFactory(val unit: Course) :
    () -> TestReportFragment {
    override fun invoke(): TestReportFragment {
        val fragment = TestReportFragment()
        fragment.argumentsInitializer = UnitBindingAction(fragment, unit)
        return fragment
    }
}
