package app.unit.answers2

import app.model3.Answer
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import kotlin.jvm.internal.Lambda

/**
 * Resolves the keys of the current answers, in their current order, into answer entries.
 */
class UnitKeysCollector(val viewModel: UnitViewModel) : Lambda<List<AnswerJson>>(1), (Unit) -> List<AnswerJson> {
    override operator fun invoke(trigger: Unit): List<AnswerJson> {
        // The trigger value is ignored; keys that no longer match an answer of the unit are
        // dropped.
        return viewModel.resolveAnswers(viewModel.question.getAnswers().map(Answer::key))
    }
}
