/*
 * Holds a lookup, filled once on first use, from a PhaseType ordinal, as ReportStateMapper.ordinal
 * gives it, to a one-based index.
 */
package download

import state.ReportStateMapper
import phases.PhaseType

// Maps each phase ordinal to the index of its branch
internal object PhaseIndexMapping {

    /**
     * The array has one slot for each PhaseType, so unassigned slots stay 0. Codes 6 and 11 take 1
     * and 2, and codes 1 to 10, skipping 6, take 3 to 11.
     */
    val phaseIndexes = IntArray(PhaseType.values().size).apply {
        this[ReportStateMapper.ordinal(6)] = 1
        this[ReportStateMapper.ordinal(11)] = 2
        this[ReportStateMapper.ordinal(1)] = 3
        this[ReportStateMapper.ordinal(2)] = 4
        this[ReportStateMapper.ordinal(3)] = 5
        this[ReportStateMapper.ordinal(4)] = 6
        this[ReportStateMapper.ordinal(5)] = 7
        this[ReportStateMapper.ordinal(7)] = 8
        this[ReportStateMapper.ordinal(8)] = 9
        this[ReportStateMapper.ordinal(9)] = 10
        this[ReportStateMapper.ordinal(10)] = 11
    }

}
