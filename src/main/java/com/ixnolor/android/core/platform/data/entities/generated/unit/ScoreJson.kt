/*
 * Holds the three values of a score and serves them as a Limit: score as the minimum, maxScore as
 * the maximum and minScore as the default.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.Limit
import com.squareup.moshi.JsonClass

/**
 * A score: ScoreJsonJsonAdapter reads "max" into maxScore, "min" into score and "raw" into
 * minScore.
 */
@JsonClass(generateAdapter = true)
class ScoreJson : Limit {
    var maxScore: Int? = null
    var score: Int? = null
    var minScore: Int? = null

    override fun getMin(): Int? = score

    override fun getMax(): Int? = maxScore

    override fun getDefault(): Int? = minScore
}
