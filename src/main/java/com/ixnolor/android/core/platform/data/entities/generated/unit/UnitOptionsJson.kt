/*
 * Holds unit option settings and exposes them through the Settings22 interface. Only _captions is
 * a constructor parameter; every other setting is a nullable body property that starts as null.
 * Public settings override interface properties directly, while private ones reach callers only
 * through the getter overrides further down. gradingRules is not stored: it is computed from
 * _captions on every read. gradingRulesCache is a separate field excluded from serialization.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.AccessMode
import app.model3.Grading
import app.model3.RetryPolicy
import app.model3.Settings22

@JsonClass(generateAdapter = true)
public class UnitOptionsJson(
  @Json(name = "captions")
  public var _captions: CaptionsJson? = null,
) : Settings22 {
  /**
   * Private settings such as this one can be read from outside only through their matching
   * override, here getAttempts.
   */
  private var attempts: Int? = null

  private var details: String? = null

  public override var isActive: Boolean? = null

  private var format: String? = null

  private var hint: String? = null

  public override var isTimed: Boolean? = null

  public override var isVisible: Boolean? = null

  private var count: Int? = null

  public override var isStrict: Boolean? = null

  public override var isAllowed: Boolean? = null

  public override var isLocked: Boolean? = null

  private var accessMode: AccessMode? = null

  private var name: String? = null

  private var priority: Int? = null

  public override var isPublic: Boolean? = null

  public override var isEnabled: Boolean? = null

  public override var isEditable: Boolean? = null

  private var isShuffled: Boolean? = null

  public override var isSkippable: Boolean? = null

  private var maxScore: Int? = null

  private var label: String? = null

  private var limit: Int? = null

  private var points: Int? = null

  private var depth: Int? = null

  private var timeLimit: Int? = null

  public override var isVerified: Boolean? = null

  private var isHidden: Boolean? = null

  public override var isGraded: Boolean? = null

  private var isOptional: Boolean? = null

  private var isCompleted: Boolean? = null

  private var key: String? = null

  private var isAnonymous: Boolean? = null

  public override var isRequired: Boolean? = null

  @Transient
  public var gradingRulesCache: Grading? = null

  private var retryPolicy: RetryPolicy? = null

  private var prompt: String? = null

  private var value: String? = null

  private var type: String? = null

  private var title: String? = null

  private var note: String? = null

  /**
   * Each getter returns its private field unchanged, including null.
   */
  public override fun getAttempts(): Int? = attempts
  public override fun getDetails(): String? = details
  public override fun getFormat(): String? = format
  public override fun getHint(): String? = hint
  public override fun getCount(): Int? = count
  public override fun getAccessMode(): AccessMode? = accessMode
  public override fun getName(): String? = name
  public override fun getPriority(): Int? = priority
  public override fun isShuffled(): Boolean? = isShuffled
  public override fun getMaxScore(): Int? = maxScore
  public override fun getLabel(): String? = label
  public override fun getLimit(): Int? = limit
  public override fun getPoints(): Int? = points
  public override fun getDepth(): Int? = depth
  public override fun getTimeLimit(): Int? = timeLimit
  public override fun isHidden(): Boolean? = isHidden
  public override fun isOptional(): Boolean? = isOptional
  public override fun isCompleted(): Boolean? = isCompleted
  public override fun getKey(): String? = key
  public override fun isAnonymous(): Boolean? = isAnonymous
  public override fun getRetryPolicy(): RetryPolicy? = retryPolicy
  public override fun getPrompt(): String? = prompt
  public override fun getValue(): String? = value
  public override fun getType(): String? = type
  public override fun getTitle(): String? = title
  public override fun getNote(): String? = note

  /**
   * Computed on each access. It returns _captions when that object also implements Grading;
   * otherwise, including when _captions is null, it returns null.
   */
  public override val gradingRules: Grading?
    get() {
      // Copied into a local because a mutable property cannot be smart cast. The local lets the
      // is-check and the return use the same value.
      val rules = _captions
      return if (rules is Grading) rules else null
    }
}
