/*
 * Keeps a key, a title and an optional Tally, all filled by setters; getSummary returns the title.
 */
package app.data.realm

import io.realm.RealmObject
import app.model3.Limit
import app.model3.Module

open class Objective : RealmObject(), Module {
    private var key: String? = null
    private var title: String? = null
    private var question: Tally? = null

    override fun getSummary(): String? {
        return title
    }

    /**
     * Tally implements Limit, so this returns the stored Tally, or null when none is set.
     */
    override fun getLessons(): Limit? {
        return question as? Limit
    }

    fun setQuestion(question: Tally?) {
        this.question = question
    }

    fun setKey(key: String?) {
        this.key = key
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    override fun getId(): String? {
        return key
    }
}
