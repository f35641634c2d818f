/*
 * Turns a click on one shared-file row into an event: the adapter, the row's view model and its
 * position are captured at construction, and each click pushes a SharedFileAndIndex pairing that
 * item with that position onto the adapter's clicks stream.
 */
package app.files;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.files2.SharedFileViewModel;

public final class ItemClickListener implements View.OnClickListener {

    public final SharedFilesAdapter adapter;

    public final SharedFileViewModel item;

    /**
     * Fixed when the listener is built and not re-read on click, so a click reports this position
     * as given.
     */
    public final int index;

    public ItemClickListener(SharedFilesAdapter sharedFilesAdapter, SharedFileViewModel sharedFileViewModel, int index) {
        this.adapter = sharedFilesAdapter;
        this.item = sharedFileViewModel;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SharedFilesAdapter sharedFilesAdapter = this.adapter;
        SharedFileViewModel sharedFileViewModel = this.item;
        int index = this.index;
        // Both checks throw before anything reaches the clicks stream if the captured adapter or
        // item is null.
        Intrinsics.checkNotNullParameter(sharedFilesAdapter, "this$0");
        Intrinsics.checkNotNullParameter(sharedFileViewModel, "$item");
        sharedFilesAdapter.getClicks().onNext(new SharedFilesViewModel.SharedFileAndIndex(sharedFileViewModel, index));
    }
}
