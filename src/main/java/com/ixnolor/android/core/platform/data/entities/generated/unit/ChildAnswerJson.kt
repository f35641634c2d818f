package com.ixnolor.android.core.platform.data.entities.generated.unit

import model.ChildAnswer
import app.model3.Question
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
class ChildAnswerJson: ChildAnswer {

    override var id: Int = 0

    @Json(name = "answers")
    var _answers: AnswersJson? = null

    @Transient
    private val answersRef: Question? = null

    /**
     * Returns null unless the parsed AnswersJson also implements Question; the cast never throws.
     */
    override val answers: Question?
        get() = _answers as? Question
}
