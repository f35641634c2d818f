package app.data.realm

import io.realm.RealmObject
import app.model3.Counter

/**
 * Counter view where getCount reads score and getStatus reads the code string.
 */
open class Grade : RealmObject(), Counter {
    private var maxScore: Int? = null
    private var code: String? = null
    private var score: Int? = null

    override val total: Int?
        get() = maxScore

    override val count: Int?
        get() = score

    override val status: String?
        get() = code

    /** Takes the instructor's reply, each value under the field its getter reads back. */
    fun copyFrom(counter: Counter): Grade = also {
        maxScore = counter.total
        score = counter.count
        code = counter.status
    }
}
