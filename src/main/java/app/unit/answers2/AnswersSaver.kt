/*
 * Resolves answer keys through the view model, stores the result as its new ordered answer set,
 * and returns that same list.
 */
package app.unit.answers2

import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import kotlin.jvm.internal.Lambda

class AnswersSaver(val viewModel: UnitViewModel): Lambda<List<AnswerJson>>(1), (List<String>) -> List<AnswerJson> {

    override fun invoke(keys: List<String>): List<AnswerJson> {
        // Keys without a matching answer in the current block are dropped here.
        val resolved = viewModel.resolveAnswers(keys)
        return resolved.also { answers ->
            viewModel.unitInfo = AnswersJson().apply {
                ordered = true
                setItems(answers)
            }
        }
    }
}
