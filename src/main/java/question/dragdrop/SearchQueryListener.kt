package question.dragdrop

/**
 * Renders each emitted answers code into the fragment's answer page.
 */
internal class SearchQueryListener(
    private val fragment: DragAndDropQuestionFragment
) : (String) -> Unit {

    override fun invoke(query: String) {
        DragDropRenderer(fragment, query).invoke()
    }
}
