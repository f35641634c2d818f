/*
 * Realm score range exposed as Metrics: start reads maxScore, end reads passScore, attempts reads
 * minScore and timeLimit reads rank.
 */
package app.entity

import app.progress.Metrics
import io.realm.RealmObject

open class ScoreRange(
    var minScore: Int? = null,
    var maxScore: Int? = null,
    var passScore: Int? = null,
    var rank: Int? = null
) : RealmObject(), Metrics {
    override val start: Int? get() = maxScore
    override val end: Int? get() = passScore
    override val attempts: Int? get() = minScore
    override val timeLimit: Int? get() = rank
}
