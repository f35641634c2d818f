/*
 * Handles touches while a list row is swiped open: touches within that row's vertical bounds go to
 * the gesture detector, and any others queue the row for removal and clear the swipe.
 */
package app.audio.recorder;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerTouchListener implements View.OnTouchListener {

    public final SwipeActionCallback host;

    public RecyclerTouchListener(SwipeActionCallback host) { this.host = host; }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        final SwipeActionCallback this_run = host;
        RecyclerView.ViewHolder holder = null;
        // A negative swipedPosition means no row is swiped, so the event is left unconsumed.
        if (this_run.swipedPosition < 0) return false;
        Point point = new Point((int) event.getRawX(), (int) event.getRawY());
        RecyclerView recyclerView = this_run.recyclerViewRef.get();
        if (recyclerView != null) {
            holder = recyclerView.H(this_run.swipedPosition);
        }
        View itemView = holder != null ? holder.j : null;
        // Without a view for the swiped row the event is consumed by returning true and nothing
        // else changes.
        if (itemView == null) {
            return true;
        }
        Rect rect = new Rect();
        itemView.getGlobalVisibleRect(rect);
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Only y is tested and both bounds are strict: with top 200 and bottom 300, y 250 goes
            // to the detector while y 200 or 350 queues the row.
            if (rect.top < point.y && rect.bottom > point.y) {
                this_run.gestureDetector.onTouchEvent(event);
            } else {
                this_run.pendingRemovals.add(this_run.swipedPosition);
                this_run.swipedPosition = -1;
                this_run.notifyPendingRemovals();
            }
        }
        return false;
    }
}
