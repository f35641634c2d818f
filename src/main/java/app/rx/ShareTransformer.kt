package app.rx

/**
 * ObservableStream calls transform in every constructor, including the one that builds each
 * operator's result.
 */
interface ShareTransformer {
    fun <Element> transform(source: sl.d_2<Element>)
            : sl.d_2<Element>
}
