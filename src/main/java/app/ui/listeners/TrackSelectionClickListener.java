/*
 * Replaces the selection state of a0 when a track option is clicked. It builds an entry from track
 * and option.b, removes every existing entry with the same b() value, and adds the new one. It
 * also drops option.a.l from a copy of the H set, passes the result to z(), updates the dialog
 * with option.c and dismisses v0. Nothing happens when a0 is null.
 */
package app.ui.listeners;

import android.view.View;

import i5.y_2;

import mapping.r_2;
import mapping.s_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

import app.mapping.y1_2;

import x2.r0_2;

public final class TrackSelectionClickListener implements View.OnClickListener {
    public final com.google.android.exoplayer2.ui.g_2.l_2 dialog;
    public final r0_2 track;
    public final com.google.android.exoplayer2.ui.g_2.k_2 option;

    @Override
    public final void onClick(View view) {
        com.google.android.exoplayer2.ui.g_2.l_2 dialog = this.dialog;
        r0_2 track = this.track;
        com.google.android.exoplayer2.ui.g_2.k_2 option = this.option;
        y1_2 player = dialog.this$0.a0;
        if (player != null) {
            s_2 state = player.P();
            y_2 sourceTracks = state.G.j;
            // Copies state.G.j so that removals and the put below leave the map held by state
            // unchanged.
            HashMap map = new HashMap<>(sourceTracks);
            // option.b is wrapped by i5.x_2.A into the new entry; the entry's b() gives the type
            // used to filter the others.
            r_2.b_2 selectedTrack = new r_2.b_2(track, i5.x_2.A(Integer.valueOf(option.b)));
            int type = selectedTrack.b();
            Iterator iterator = map.values().iterator();
            // Every entry of that type is removed before the new one is put under its j key, so
            // exactly one entry of the type remains. For example, two entries of type 2 become
            // just the new one.
            while (iterator.hasNext()) {
                if (((r_2.b_2) iterator.next()).b() == type) {
                    iterator.remove();
                }
            }
            map.put(selectedTrack.j, selectedTrack);
            r_2 selection = new r_2(map, null);
            HashSet set = new HashSet<>(state.H);
            // Removes option.a.l only from the copy of H that is passed to z().
            set.remove(option.a.l);
            y1_2 currentPlayer = dialog.this$0.a0;
            Objects.requireNonNull(currentPlayer);
            currentPlayer.z(state.b().f(selection).d(set).a());
            // dialog.v receives option.c before v0 is dismissed.
            dialog.v(option.c);
            dialog.this$0.v0.dismiss();
        }
    }

    public TrackSelectionClickListener(com.google.android.exoplayer2.ui.g_2.l_2 dialog, r0_2 track, com.google.android.exoplayer2.ui.g_2.k_2 option) {
        this.dialog = dialog;
        this.track = track;
        this.option = option;
    }
}
