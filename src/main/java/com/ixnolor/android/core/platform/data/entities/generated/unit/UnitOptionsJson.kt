package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.AccessMode
import app.model3.Grading
import app.model3.RetryPolicy
import model.UnitOptions

/**
 * Only the captions property is a constructor parameter; all other fields are plain properties
 * that start null.
 */
@JsonClass(generateAdapter = true)
public class UnitOptionsJson(
  @Json(name = "captions")
  public var _captions: CaptionsJson? = null,
) : UnitOptions {
  public override var attempts: Int? = null

  public override var details: String? = null

  public override var isActive: Boolean? = null

  public override var format: String? = null

  public override var hint: String? = null

  public override var isTimed: Boolean? = null

  public override var isVisible: Boolean? = null

  public override var count: Int? = null

  public override var isStrict: Boolean? = null

  public override var isAllowed: Boolean? = null

  public override var isLocked: Boolean? = null

  public override var accessMode: AccessMode? = null

  public override var name: String? = null

  public override var priority: Int? = null

  public override var isPublic: Boolean? = null

  public override var isEnabled: Boolean? = null

  public override var isEditable: Boolean? = null

  public override var isShuffled: Boolean? = null

  public override var isSkippable: Boolean? = null

  public override var maxScore: Int? = null

  public override var label: String? = null

  public override var limit: Int? = null

  public override var points: Int? = null

  public override var depth: Int? = null

  public override var timeLimit: Int? = null

  public override var isVerified: Boolean? = null

  public override var isHidden: Boolean? = null

  public override var isGraded: Boolean? = null

  public override var isOptional: Boolean? = null

  public override var isCompleted: Boolean? = null

  public override var key: String? = null

  public override var isAnonymous: Boolean? = null

  public override var isRequired: Boolean? = null

  /**
   * Transient, so this value is not part of the JSON and is lost on a round trip.
   */
  @Transient
  public var gradingRulesCache: Grading? = null

  public override var retryPolicy: RetryPolicy? = null

  public override var prompt: String? = null

  public override var value: String? = null

  public override var type: String? = null

  public override var title: String? = null

  public override var note: String? = null

  /**
   * Returns captions only when that object also implements Grading; otherwise null, even when
   * captions is set.
   */
  public override val gradingRules: Grading?
    get() {
      val rules = _captions
      return if (rules is Grading) rules else null
    }
}
