/*
 * Backs the Answer interface with plain fields, mapping score to points and isCorrect to the type
 * flag.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.Answer

/**
 * One answer: its key, the value given ("value" in JSON), and the optional text, type and points.
 */
class AnswerJson : Answer {
    override var key: String = ""
    override var value: String = ""
    override var text: String = ""
    var type: Boolean? = null
    var points: Int? = null

    override val score: Int?
        get() = points

    override fun isCorrect(): Boolean? = type

    /**
     * A null label is stored as the empty string, so value never becomes null.
     */
    override fun setLabel(label: String?) {
        value = label ?: ""
    }
}
