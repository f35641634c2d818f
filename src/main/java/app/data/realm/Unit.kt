/*
 * Stores a course's unit rules in Realm behind Assessment. Enum values are kept as their names and
 * parsed back on read. copyFrom rebuilds every list from another Assessment, reusing Attempt and
 * Badge records already present and copying the rest.
 */
package app.data.realm

import app.model3.Assessment
import app.model3.Identified
import app.model3.Range
import app.model3.TestAssignmentMode
import app.model3.UnitRule
import io.realm.RealmList
import io.realm.RealmObject

/**
 * Realm-backed unit rules: prerequisites before and after, the assignment mode and scoring rule
 * (stored as enum names), and the units the rules warn about or fail on.
 */
open class Unit : RealmObject(), Assessment {
    private var before: RealmList<Attempt> = RealmList()
    private var after: RealmList<Attempt> = RealmList()
    private var mode: String? = null
    private var enabled: Boolean? = null
    private var limit: Int? = null
    private var scoring: String? = null
    private var warnings: RealmList<Badge> = RealmList()
    private var errors: RealmList<Badge> = RealmList()

    override fun getBefore(): List<Range> = before.map { it as Range }.toList()
    /**
     * A null name becomes empty, and an empty or unknown name makes valueOf throw, which
     * runCatching turns into null. getScoring reads scoring the same way.
     */
    override fun getMode(): TestAssignmentMode? = runCatching { TestAssignmentMode.valueOf(mode ?: "") }.getOrNull()
    override fun getAfter(): List<Range> = after.map { it as Range }.toList()
    override fun isEnabled(): Boolean? = enabled
    override fun getLimit(): Int? = limit
    override fun getScoring(): UnitRule? = runCatching { UnitRule.valueOf(scoring ?: "") }.getOrNull()
    /**
     * Never null from here even though the type allows it: an empty list stands for no warnings,
     * and the same holds for errors.
     */
    override fun getWarnings(): List<Identified>? = warnings.map { it as Identified }.toList()
    override fun getErrors(): List<Identified>? = errors.map { it as Identified }.toList()

    /**
     * Takes another course's rules (the server's, as the course store saves a course), their
     * prerequisites and units as stored records.
     */
    fun copyFrom(rules: Assessment): Unit = also {
        before.clear()
        before.addAll(rules.getBefore().map { it as? Attempt ?: Attempt().copyFrom(it) })
        after.clear()
        after.addAll(rules.getAfter().map { it as? Attempt ?: Attempt().copyFrom(it) })
        mode = rules.getMode()?.name
        enabled = rules.isEnabled()
        limit = rules.getLimit()
        scoring = rules.getScoring()?.name
        warnings.clear()
        // orEmpty lets a source with null warnings or errors leave these lists empty instead of
        // failing.
        warnings.addAll(rules.getWarnings().orEmpty().map { it as? Badge ?: Badge().copyFrom(it) })
        errors.clear()
        errors.addAll(rules.getErrors().orEmpty().map { it as? Badge ?: Badge().copyFrom(it) })
    }
}
