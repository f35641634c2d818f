/*
 * Handles a click on a session row given as an adapter position and item, and returns a stream
 * that keeps that row's buttons in step with the loading flag. It looks up the row's view holder
 * in the fragment's recycler view, highlights it on the main thread, then maps the debounced
 * isLoading stream through ButtonVisibilityHandler for that holder and item.
 */
package app.ilt

import app.util.runOnMainThread
import app.rx.ObservableStream
import io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import koin.android.AndroidInstanceResolver
import kotlin.jvm.internal.Lambda

class ItemClickMapper(
    private val fragment: UnitIltFragment,
    private val output: UnitPresenter.Output
) : Lambda<ObservableStream<AndroidInstanceResolver, *>>(1),
    Function1<Pair<Int, IltSessionItem>, ObservableStream<AndroidInstanceResolver, *>> {

    override operator fun invoke(entry: Pair<Int, IltSessionItem>): ObservableStream<AndroidInstanceResolver, *> {
        val (position, item) = entry
        val viewHolderForAdapterPosition = fragment.binding.recyclerViewIlt.findViewHolderForAdapterPosition(position)
        // The lookup returns null for a row that is not laid out, and the cast gives null for any
        // other holder type; both cases, and an item without an id, yield an empty stream.
        val holder = viewHolderForAdapterPosition as? IltSessionViewHolder
        if (holder == null || item.id == null) {
            return ObservableStream(ObservableEmpty.INSTANCE, AndroidInstanceResolver)
        }
        runOnMainThread(HighlightAction(holder, item))
        // Loading changes closer together than 300 ms collapse into the last one before
        // ButtonVisibilityHandler sees them.
        return this.output.isLoading.debounce(
            300, TimeUnit.MILLISECONDS,
            Schedulers.computation()
        ).map(
            ButtonVisibilityHandler(
                holder,
                item
            )
        )
    }
}
