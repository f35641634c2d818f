package question.dragdrop

import app.helpers.AnswerMapper

/**
 * Passes each emitted query, with the fragment, to AnswerMapper.difference.
 */
internal class SearchQueryListener(
    private val fragment: DragAndDropQuestionFragment
) : (String) -> Unit {

    override fun invoke(query: String) {
        AnswerMapper.difference(MorphStyle(fragment, query))
    }
}
