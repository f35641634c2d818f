package midadex

import app.model3.CompletionState
import app.model3.Identified
import app.model3.Range
import unitstate.UnitState
import java.util.UUID

/**
 * An entry of a sectioned list: a header, a unit or a prerequisite
 */
class SectionItem {

    // Properties
    // ----------
    /**
     * For headers and titles, 1
     * For units, 2
     * For prerequisites, 3
     */
    var section : Int = 0
    /**
     * Only the constructors set the title; outside code can read it but not change it.
     */
    var title : String = ""
        private set
    var unit : Identified? = null
    var state : CompletionState = CompletionState.unknown

    // Constructors
    // ------------
    /**
     * Constructor for a section header view
     * @param section The section the item belongs to; it is not stored
     * @param title The header title
     */
    constructor(section : Int, title : String, uuid : UUID? = null)
    {
        this.section = 1
        this.title = title
    }

    /**
     * Constructor for a section unit view
     * @param section The section the item belongs to; it is not stored
     * @param terseUnit The terse representation of a unit
     * @param unit The unit state retrieved from the progress list for this unit
     */
    constructor(section : Int, terseUnit : Identified, unit : UnitState, uuid : UUID? = null)
    {
        this.section = 2
        // A unit without a name gets an empty title rather than null.
        title = terseUnit.getName() ?: ""
        this.unit = terseUnit
        // The completion state comes from the progress entry, not from the terse unit.
        state = unit.attemptStatus
    }

    /**
     * Constructor for a prerequisite header view
     * @param section The section the item belongs to; it is not stored
     * @param prerequisite The prerequisite object
     */
    constructor(section : Int, prerequisite : Range, uuid : UUID?)
    {
        this.section = 3
        title = prerequisite.text ?: ""
    }

    /**
     * An empty item: section 0, empty title, no unit and unknown state.
     */
    constructor()

    companion object {

        /**
         * Creates a unit item for every terse unit that has a matching unit state, in the order of the terse units
         */
        @JvmStatic
        fun matchUnits(section: Int, terseUnits : List<Identified>, units: List<UnitState>) : List<SectionItem> {
            val list = ArrayList<SectionItem>()
            for (unit in terseUnits) {
                // Terse units with no matching state are skipped, and when several states share an
                // id the first one wins. For example, terse ids [1, 2, 3] and states for [3, 1]
                // give items for 1 then 3.
                units.firstOrNull { it.unitId == unit.getId() }?.let {
                    list.add(SectionItem(section, unit, it))
                }
            }
            return list
        }
    }
}
