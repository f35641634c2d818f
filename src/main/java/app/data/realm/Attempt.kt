package app.data.realm

import io.realm.RealmObject
import app.model3.Range

/**
 * Range view with reversed-looking naming: getMin returns limit and getMax returns count.
 */
open class Attempt : RealmObject(), Range {

    private var count: Int? = null
    private var status: String? = null
    private var limit: Int? = null

    override val text: String?
        get() = status

    override fun getMin(): Int? {
        return limit
    }

    override fun getMax(): Int? {
        return count
    }

    /** Takes another prerequisite's values (the server's, as the course store saves a course). */
    fun copyFrom(range: Range): Attempt = also {
        count = range.getMax()
        status = range.text
        limit = range.getMin()
    }
}
