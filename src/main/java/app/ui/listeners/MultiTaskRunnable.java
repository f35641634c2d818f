/*
 * Runs one of three tasks, chosen by taskType, when run() is called. Type 0 calls m() on an h_2
 * target. Type 1 moves child views between that target's f and g groups so the e() sizes of the f
 * row fit the width of a, and shows k when they do not fit. Any other value restarts work on a
 * UnitContentDownloader: it sets nextPosition, creates two cm.e_2 instances and sets the
 * concurrency limit.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;

import app.course.download.UnitContentDownloader;
import app.data.realm.Enrollment;

import ao.Intrinsics;

import java.util.ArrayList;

import q.ReportStateMapper;

import app.mapping.d0_2;
import app.mapping.z_2;

public final class MultiTaskRunnable implements Runnable {
    public final int taskType;
    public final Object target;

    public MultiTaskRunnable(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        int taskType = this.taskType;
        // Serves as the move loop counter in case 1 and as the position in the last case, where it
        // stays 0 when no enrollment is returned.
        int index = 0;
        switch (taskType) {
            case 0:
                ((com.google.android.exoplayer2.ui.h_2) this.target).m();
                return;
            case 1:
                {
                    com.google.android.exoplayer2.ui.h_2 controller = (com.google.android.exoplayer2.ui.h_2) this.target;
                    // Needs both f and g; if either is null the task does nothing.
                    if (controller.f != null && controller.g != null) {
                        // Width of a left for content once its left and right padding are removed.
                        int availableWidth = controller.a.getWidth() - controller.a.getPaddingLeft() - controller.a.getPaddingRight();
                        // Moves every child of g except its last back to the front of f, one at a
                        // time from the second-to-last slot, so f is measured from its full set.
                        // For example, g holding x, y, z ends as just z, and f starts with x, y.
                        while (controller.g.getChildCount() > 1) {
                            int lastIndex = controller.g.getChildCount() - 2;
                            View childAt = controller.g.getChildAt(lastIndex);
                            controller.g.removeViewAt(lastIndex);
                            controller.f.addView(childAt, 0);
                        }
                        View moreView = controller.k;
                        if (moreView != null) {
                            // 8 is View.GONE; k stays hidden unless the row turns out to be too
                            // wide.
                            moreView.setVisibility(8);
                        }
                        // Sums e() of i and of every child of f except its last, which
                        // visibleCount leaves out.
                        int totalWidth = com.google.android.exoplayer2.ui.h_2.e(controller.i);
                        int visibleCount = controller.f.getChildCount() - 1;
                        for (int childIndex = 0; childIndex < visibleCount; childIndex++) {
                            totalWidth += com.google.android.exoplayer2.ui.h_2.e(controller.f.getChildAt(childIndex));
                        }
                        // When the sum exceeds the available width, k is shown (0 is View.VISIBLE)
                        // and its e() added. Children of f are then taken from the front until the
                        // sum is at or below the width. For example, available 300, sum 380 and
                        // leading children of 50 and 40 take both and end at 290.
                        if (totalWidth > availableWidth) {
                            View moreButton = controller.k;
                            if (moreButton != null) {
                                moreButton.setVisibility(0);
                                totalWidth += com.google.android.exoplayer2.ui.h_2.e(controller.k);
                            }
                            ArrayList list = new ArrayList<>();
                            for (int childIndex = 0; childIndex < visibleCount; childIndex++) {
                                View childAt = controller.f.getChildAt(childIndex);
                                totalWidth -= com.google.android.exoplayer2.ui.h_2.e(childAt);
                                list.add(childAt);
                                if (totalWidth <= availableWidth) {
                                    break;
                                }
                            }
                            // Removes the taken views from the start of f in one call and inserts
                            // them, in order, before g's last child, which therefore stays last.
                            if (!list.isEmpty()) {
                                controller.f.removeViews(0, list.size());
                                for (; index < list.size(); index++) {
                                    int lastIndex = controller.g.getChildCount() - 1;
                                    controller.g.addView((View) list.get(index), lastIndex);
                                }
                            }
                            return;
                        }
                        // Reached only when everything fits. If h is visible and r has not
                        // started, q is cancelled before r is started.
                        ViewGroup group = controller.h;
                        if (group != null && group.getVisibility() == 0 && !controller.r.isStarted()) {
                            controller.q.cancel();
                            controller.r.start();
                        }
                    }
                    return;
                }
            default:
                {
                    UnitContentDownloader downloader = (UnitContentDownloader) this.target;
                    Intrinsics.f(downloader, "this$0");
                    // Uses the position of the enrollment that cn.o_2.f1 returns from the stored
                    // enrollments, or 0 when it returns null.
                    Enrollment enrollment = cn.o_2.f1(downloader.downloadDb.getEnrollments());
                    if (enrollment != null) {
                        index = enrollment.getPosition();
                    }
                    // nextPosition ends one past that position; for example, position 4 leaves 5.
                    downloader.nextPosition = index;
                    downloader.nextPosition = index + 1;
                    z_2 dispatcher = new z_2(downloader, 14);
                    int rxCapacity = sl.d_2.j;
                    ReportStateMapper.b(5, "mode is null");
                    // Creates two cm.e_2 instances and calls l() on each; only the second is kept,
                    // in downloadUpdatesObservable.
                    new cm.e_2<>(dispatcher, 5).l();
                    d0_2 handler = new d0_2(downloader, 12);
                    (downloader.downloadUpdatesObservable = new cm.e_2<>(handler, 5)).l();
                    // Runs last, after nextPosition and downloadUpdatesObservable are set, passing
                    // retryLimit and true.
                    downloader.setMaxConcurrent(downloader.retryLimit, true);
                    return;
                }
        }
    }
}
