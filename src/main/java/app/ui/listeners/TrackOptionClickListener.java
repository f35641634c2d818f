/*
 * Handles a click on entry index of an e_2 instance. Unless index equals its o field, it passes
 * n[index] to g_2.b with the enclosing this$0. In every case it then dismisses v0.
 */
package app.ui.listeners;

import android.view.View;

public final class TrackOptionClickListener implements View.OnClickListener {
    public final com.google.android.exoplayer2.ui.g_2.e_2 dialog;
    public final int index;

    @Override
    public final void onClick(View view) {
        com.google.android.exoplayer2.ui.g_2.e_2 dialog = this.dialog;
        int clickedIndex = this.index;
        // Clicking the entry at position o skips the g_2.b call but still dismisses v0.
        if (clickedIndex != dialog.o) {
            com.google.android.exoplayer2.ui.g_2.b(dialog.this$0, dialog.n[clickedIndex]);
        }
        dialog.this$0.v0.dismiss();
    }

    public TrackOptionClickListener(com.google.android.exoplayer2.ui.g_2.e_2 dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }
}
