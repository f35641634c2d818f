/*
 * Stores one answer option in Realm behind the Answer interface. key and value default to empty
 * strings, and a null label or a null match also comes back as an empty string, so none of these
 * ever yields null.
 */
package app.data.realm

import app.model3.Answer
import io.realm.RealmObject

/**
 * Realm-backed answer option. isCorrect reads correct, score reads position and text reads match;
 * setLabel writes value.
 */
open class Setting : RealmObject(), Answer {
    override var key: String = ""
    override var value: String = ""
    var correct: Boolean? = null
    var position: Int? = null
    var match: String? = null

    override fun setLabel(label: String?) {
        value = label ?: ""
    }

    override fun isCorrect(): Boolean? = correct
    override val score: Int?
        get() = position
    override val text: String
        get() = match ?: ""
}
