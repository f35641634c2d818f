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

    override fun getMax(): Int? {
        return maxScore
    }

    override fun getCount(): Int? {
        return score
    }

    override fun getStatus(): String? {
        return code
    }
}
