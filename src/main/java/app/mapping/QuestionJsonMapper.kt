package app.mapping

import app.model3.CourseItem
import com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionJson

/** A question (a stored one, as a rule) in the form the server sends it. */
fun toQuestionJson(item: CourseItem): QuestionJson = QuestionJson().copyFrom(item)
