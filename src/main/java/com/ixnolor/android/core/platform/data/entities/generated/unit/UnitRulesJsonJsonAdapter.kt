/*
 * Converts UnitRulesJson to and from a JSON object with eight keys: four for the constructor lists
 * and four for body properties. The @Transient lists are neither read nor written. fromJson notes
 * for each key whether it appeared, then copies the values it saw onto a UnitRulesJson constructed
 * with no arguments. toJson writes all eight keys in the order of options.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.model3.TestAssignmentMode
import app.model3.UnitRule

class UnitRulesJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UnitRulesJson>() {
  /**
   * selectName returns positions in this list, so branches 0 to 7 follow its order: the four lists
   * first, then the four scalar properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("complete_units",
      "prerequisite_rule_sets", "prerequisites", "score_units", "complete_unit_percentage",
      "completion_rules", "score_calculation", "sequential")

  /**
   * Shared by complete_units and score_units, whose elements are TerseUnitJson. A JSON null for
   * either key is stored as null, since neither branch rejects it.
   */
  private val terseUnitListAdapter: JsonAdapter<List<TerseUnitJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TerseUnitJson::class.java), emptySet(),
      "_complete_units")

  /**
   * Shared by prerequisite_rule_sets and prerequisites.
   */
  private val prerequisiteListAdapter: JsonAdapter<List<PrerequisiteJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PrerequisiteJson::class.java),
      emptySet(), "_prerequisite_rule_sets")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "complete_unit_percentage")

  /**
   * The JSON form of UnitRule, and of TestAssignmentMode below, depends on the adapters that the
   * Moshi instance supplies.
   */
  private val nullableUnitRuleAdapter: JsonAdapter<UnitRule?> =
      moshi.adapter(UnitRule::class.java, emptySet(), "completion_rules")

  private val nullableTestAssignmentModeAdapter: JsonAdapter<TestAssignmentMode?> =
      moshi.adapter(TestAssignmentMode::class.java, emptySet(), "score_calculation")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "sequential")

  public override fun toString(): String = "GeneratedJsonAdapter(UnitRulesJson)"

  /**
   * Every property read here is nullable, so no key is required and no JSON null is rejected. An
   * empty object {} yields a UnitRulesJson left entirely at its constructor values.
   */
  public override fun fromJson(reader: JsonReader): UnitRulesJson {
    var _complete_units: List<TerseUnitJson>? = null
    var _prerequisite_rule_sets: List<PrerequisiteJson>? = null
    var _prerequisites: List<PrerequisiteJson>? = null
    var _score_units: List<TerseUnitJson>? = null
    var complete_unit_percentage: Int? = null
    var completion_rules: UnitRule? = null
    var score_calculation: TestAssignmentMode? = null
    var sequential: Boolean? = null
    // A flag becomes true whenever its key appears, even with a null value. Without the flags, a
    // JSON null and a missing key would look the same.
    var _complete_units_set: Boolean = false
    var _prerequisite_rule_sets_set: Boolean = false
    var _prerequisites_set: Boolean = false
    var _score_units_set: Boolean = false
    var complete_unit_percentage_set: Boolean = false
    var completion_rules_set: Boolean = false
    var score_calculation_set: Boolean = false
    var sequential_set: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key reruns its branch, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> {
          // complete_units
          _complete_units = terseUnitListAdapter.fromJson(reader)
          _complete_units_set = true
        }
        1 -> {
          // prerequisite_rule_sets
          _prerequisite_rule_sets = prerequisiteListAdapter.fromJson(reader)
          _prerequisite_rule_sets_set = true
        }
        2 -> {
          // prerequisites
          _prerequisites = prerequisiteListAdapter.fromJson(reader)
          _prerequisites_set = true
        }
        3 -> {
          // score_units
          _score_units = terseUnitListAdapter.fromJson(reader)
          _score_units_set = true
        }
        4 -> {
          // complete_unit_percentage
          complete_unit_percentage = nullableIntAdapter.fromJson(reader)
          complete_unit_percentage_set = true
        }
        5 -> {
          // completion_rules
          completion_rules = nullableUnitRuleAdapter.fromJson(reader)
          completion_rules_set = true
        }
        6 -> {
          // score_calculation
          score_calculation = nullableTestAssignmentModeAdapter.fromJson(reader)
          score_calculation_set = true
        }
        7 -> {
          // sequential
          sequential = nullableBooleanAdapter.fromJson(reader)
          sequential_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown name was not consumed by selectName, so the name is skipped first and then
          // its value, along with any nested content.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace once the loop finds no more names.
    reader.endObject()
    // Example: {"sequential": true, "prerequisites": null} sets sequential to true and sets
    // _prerequisites to null, because its flag is set. The other six keep their constructor
    // values, all of which are null for these properties.
    return UnitRulesJson().apply {
      this._complete_units = if (_complete_units_set) _complete_units else this._complete_units
      this._prerequisite_rule_sets = if (_prerequisite_rule_sets_set) _prerequisite_rule_sets else
          this._prerequisite_rule_sets
      this._prerequisites = if (_prerequisites_set) _prerequisites else this._prerequisites
      this._score_units = if (_score_units_set) _score_units else this._score_units
      this.complete_unit_percentage = if (complete_unit_percentage_set) complete_unit_percentage else
          this.complete_unit_percentage
      this.completion_rules = if (completion_rules_set) completion_rules else this.completion_rules
      this.score_calculation = if (score_calculation_set) score_calculation else
          this.score_calculation
      this.sequential = if (sequential_set) sequential else this.sequential
    }
  }

  /**
   * Writes the four lists, then the four scalar properties, each through the adapter that reads
   * it. A null property is handed to the writer, which keeps or drops its key according to its
   * serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: UnitRulesJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    } else {
      writer.beginObject()
      writer.name("complete_units")
      terseUnitListAdapter.toJson(writer, value_._complete_units)
      writer.name("prerequisite_rule_sets")
      prerequisiteListAdapter.toJson(writer, value_._prerequisite_rule_sets)
      writer.name("prerequisites")
      prerequisiteListAdapter.toJson(writer, value_._prerequisites)
      writer.name("score_units")
      terseUnitListAdapter.toJson(writer, value_._score_units)
      writer.name("complete_unit_percentage")
      nullableIntAdapter.toJson(writer, value_.complete_unit_percentage)
      writer.name("completion_rules")
      nullableUnitRuleAdapter.toJson(writer, value_.completion_rules)
      writer.name("score_calculation")
      nullableTestAssignmentModeAdapter.toJson(writer, value_.score_calculation)
      writer.name("sequential")
      nullableBooleanAdapter.toJson(writer, value_.sequential)
      writer.endObject()
    }
  }
}
