/*
 * Row kinds; the adapter uses each ordinal as its RecyclerView view type.
 */
package infinite

enum class ViewType {
    ITEM_CONTENT,
    LOADER,
    ITEM_SEPARATOR,
    TRY_AGAIN
}
