/*
 * Turns an opened list item into a one-value stream that pairs the item with its access state. The
 * view model computes that state when invoke is called, not when the stream is subscribed.
 */
package app.search

import app.rx.ObservableStream
import app.ui.listitems.ListItem
import koin.android.AndroidInstanceResolver

/**
 * Gives the opened item with whether it may be opened, so that a locked one tells why.
 */
class ShowItemHandler(private val viewModel: UnifiedSearchViewModel) :
    (ListItem) -> ObservableStream<AndroidInstanceResolver, UnifiedSearchViewModel.ShownItem> {
    override fun invoke(item: ListItem): ObservableStream<AndroidInstanceResolver, UnifiedSearchViewModel.ShownItem> =
        ObservableStream.just(UnifiedSearchViewModel.ShownItem(item, viewModel.accessStatus(item)))
}
