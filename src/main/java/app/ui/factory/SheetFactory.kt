/*
 * Declares factory methods that each create one kind of unit fragment. Every method except
 * createDetailItem returns a BaseUnitPageFragment.
 */
package app.ui.factory

import errors.ActionConfig
import app.model3.AccessState
import app.model3.Course
import app.model3.Download
import unit.ui.BaseUnitFragment
import unit.ui.BaseUnitPageFragment

interface SheetFactory {
    fun createTitleItem(): BaseUnitPageFragment
    fun createSearchItem(accessState: AccessState): BaseUnitPageFragment
    /**
     * course is courses.Course, while unit uses the imported app.model3.Course; unit and download
     * may be null.
     */
    fun createDetailItem(course: courses.Course, unit: Course?, download: Download?): BaseUnitFragment
    fun createDividerItem(): BaseUnitPageFragment
    fun createFooterItem(): BaseUnitPageFragment
    fun createActionItem(action: ActionConfig?): BaseUnitPageFragment
    fun createCloseItem(): BaseUnitPageFragment
    fun createHeaderItem(): BaseUnitPageFragment
    fun createSpacerItem(): BaseUnitPageFragment
    fun createInfoItem(): BaseUnitPageFragment
    fun createEmptyItem(): BaseUnitPageFragment
}
