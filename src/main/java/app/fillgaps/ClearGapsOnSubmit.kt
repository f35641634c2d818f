package app.fillgaps

class ClearGapsOnSubmit(
    @JvmField val fragment: QuestionFillTheGapsFragment,
) : (String) -> Unit {
    /**
     * Each emitted page is set up in the fragment's question view.
     */
    override fun invoke(it: String) {
        GapsWebViewSetup(fragment, it).invoke()
    }
}
