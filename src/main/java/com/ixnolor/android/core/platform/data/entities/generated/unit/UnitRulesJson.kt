/*
 * Holds unit prerequisite and completion rules and presents them through the Assessment interface.
 * The four list constructor parameters map to snake_case JSON keys; the other rule settings are
 * body properties, and four @Transient lists are kept out of JSON. Each interface method reads one
 * property. The list methods return a fresh mutable copy, and the scalar methods return the
 * property as it is.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.Assessment
import app.model3.Identified
import app.model3.Range
import app.model3.TestAssignmentMode
import app.model3.UnitRule

@JsonClass(generateAdapter = true)
public class UnitRulesJson(
  @Json(name = "complete_units")
  public var _complete_units: List<TerseUnitJson>? = null,
  @Json(name = "prerequisite_rule_sets")
  public var _prerequisite_rule_sets: List<PrerequisiteJson>? = null,
  @Json(name = "prerequisites")
  public var _prerequisites: List<PrerequisiteJson>? = null,
  @Json(name = "score_units")
  public var _score_units: List<TerseUnitJson>? = null,
) : Assessment {
  public var complete_unit_percentage: Int? = null

  public var sequential: Boolean? = null

  public var completion_rules: UnitRule? = null

  public var score_calculation: TestAssignmentMode? = null

  @Transient
  public var beforeRanges: List<Range>? = null

  @Transient
  public var afterRanges: List<Range>? = null

  @Transient
  public var errorsIdentified: List<Identified>? = null

  @Transient
  public var warningsIdentified: List<Identified>? = null

  /**
   * Returns a new list copied from _prerequisites, or an empty list when it is null. Callers
   * therefore never get null, and changes to the returned list do not reach the field.
   */
  public override fun getBefore(): List<Range> {
    val rules = _prerequisites
    return rules?.map { it }?.toMutableList().orEmpty()
  }

  public override fun getMode(): TestAssignmentMode? {
    val mode = score_calculation
    return mode
  }

  /**
   * Copies _prerequisite_rule_sets the same way getBefore copies _prerequisites, including the
   * empty list for null.
   */
  public override fun getAfter(): List<Range> {
    val rules = _prerequisite_rule_sets
    return rules?.map { it }?.toMutableList().orEmpty()
  }

  public override fun isEnabled(): Boolean? {
    val enabled = sequential
    return enabled
  }

  public override fun getLimit(): Int? {
    val units = complete_unit_percentage
    return units
  }

  public override fun getScoring(): UnitRule? {
    val units = completion_rules
    return units
  }

  /**
   * Unlike getBefore and getAfter, a null _score_units gives null here instead of an empty list.
   */
  public override fun getWarnings(): List<Identified>? {
    val units = _score_units
    return units?.map { it }?.toMutableList()
  }

  /**
   * Returns a new list copied from _complete_units, or null when that field is null.
   */
  public override fun getErrors(): List<Identified>? {
    val units = _complete_units
    return units?.map { it }?.toMutableList()
  }
}
