/*
 * Abstract unit page that only passes its layout to BaseUnitFragment.
 */
package unit.ui

abstract class BaseUnitPageFragment : BaseUnitFragment {

    constructor(layout: Int) : super(layout)

}
