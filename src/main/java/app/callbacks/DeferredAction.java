/*
 * Runnable that performs one of four deferred actions selected by kind, casting target to what
 * that action needs: kind 0 records and delivers a player event then releases the listener set, 1
 * starts an animator, 2 resets a view's scale, and any other value puts a downloader into
 * high-priority mode.
 */
package app.callbacks;

import android.view.View;

import app.callbacks.Notice.EventTime;
import app.course.download.UnitContentDownloader;
import app.events.Counts;
import app.mapping.RxLambdaDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerHolder playerHolder = (PlayerHolder) this.target;
                EventTime eventTimeCurrentEventTime = playerHolder.currentEventTime();
                // The event time is stored under 1028 before dispatch, so an EventTimeIndex built
                // for that key can find it; flushEvents then delivers the queued event before the
                // release.
                playerHolder.eventTimes.put(1028, eventTimeCurrentEventTime);
                Counts counts = playerHolder.listenerSet;
                counts.add(1028, new RxLambdaDispatcher(eventTimeCurrentEventTime, 3));
                counts.flushEvents();
                playerHolder.listenerSet.release();
                break;
            case 1:
                ((com.google.android.exoplayer2.ui.Holder) this.target).animator.start();
                break;
            case 2:
                View this_hideWithScaleDownAnimation = (View) this.target;
                Intrinsics.checkNotNullParameter(this_hideWithScaleDownAnimation, "$this_hideWithScaleDownAnimation");
                // Both axes go back to 1, so the view is full size again.
                this_hideWithScaleDownAnimation.setScaleX(1.0f);
                this_hideWithScaleDownAnimation.setScaleY(1.0f);
                break;
            default:
                UnitContentDownloader this$0 = (UnitContentDownloader) this.target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.logger.error("\u25b2 HIGH PRIORITY MODE \u25b2", "UnitContentDownloader");
                // Reapplies the concurrency setting with the downloader's current priority and
                // true.
                this$0.setMaxConcurrent(this$0.priority, true);
                break;
        }
    }
}
