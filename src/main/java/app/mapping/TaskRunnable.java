/*
 * Runs one deferred action chosen by kind, casting the stored target to the type that kind
 * expects. Kind 0 dismisses the target. Kind 1 applies the minimal or full layout to a player
 * control view. Kind 2 starts background work for a unit downloader and subscribes to its download
 * database. Any other kind performs an Action.
 */
package app.mapping;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.R;
import com.google.android.exoplayer2.ui.StyledPlayerControlViewLayoutManager;

import app.actions.Action;
import app.course.download.DownloadCallback;
import app.course.download.UnitContentDownloader;
import app.rxutil.Functions;
import kotlin.jvm.internal.Intrinsics;
import net.sydalor.NavigationCallback;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((DismissTarget) this.target).dismiss();
                return;
            case 1:
                StyledPlayerControlViewLayoutManager controlView = (StyledPlayerControlViewLayoutManager) this.target;
                ViewGroup viewGroup = controlView.minimalControls;
                if (viewGroup != null) {
                    // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the minimal controls are shown
                    // only in minimal mode.
                    viewGroup.setVisibility(controlView.isMinimalMode ? 0 : 4);
                }
                View view = controlView.timeBar;
                if (view != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    int dimensionPixelSize = controlView.playerControlView.getResources().getDimensionPixelSize(R.dimen.exo_styled_progress_margin_bottom);
                    // In minimal mode the time bar loses its bottom margin; otherwise it takes the
                    // margin dimension resource.
                    marginLayoutParams2.bottomMargin = controlView.isMinimalMode ? 0 : dimensionPixelSize;
                    controlView.timeBar.setLayoutParams(marginLayoutParams2);
                    View view2 = controlView.timeBar;
                    if (view2 instanceof DefaultTimeBar) {
                        DefaultTimeBar scrubberBar = (DefaultTimeBar) view2;
                        // In minimal mode the scrubber is hidden with hideScrubber(true).
                        // Otherwise uxState 1 calls hideScrubber(false), and state 3 leaves the
                        // scrubber alone. Any other state cancels a running scale animation,
                        // restores full scale with padding, and redraws the seek bounds.
                        if (controlView.isMinimalMode) {
                            scrubberBar.hideScrubber(true);
                        } else {
                            int i = controlView.uxState;
                            if (i == 1) {
                                scrubberBar.hideScrubber(false);
                            } else if (i != 3) {
                                if (scrubberBar.scrubberScalingAnimator.isStarted()) {
                                    scrubberBar.scrubberScalingAnimator.cancel();
                                }
                                scrubberBar.scrubberPaddingDisabled = false;
                                scrubberBar.scrubberScale = 1.0f;
                                scrubberBar.invalidate(scrubberBar.seekBounds);
                            }
                        }
                    }
                }
                for (View view3 : controlView.shownButtons) {
                    // In minimal mode, buttons for which shouldHideInMinimalMode is true become
                    // invisible; every other shown button stays visible.
                    view3.setVisibility(!controlView.isMinimalMode || !controlView.shouldHideInMinimalMode(view3) ? 0 : 4);
                }
                return;
            case 2:
                UnitContentDownloader unitContentDownloader = (UnitContentDownloader) this.target;
                Intrinsics.checkNotNullParameter(unitContentDownloader, "this$0");
                // The folder name is read once and passed to the change handler. Background work
                // is queued before the database subscription starts. Errors from that subscription
                // go to Functions.ON_ERROR_MISSING.
                String str = unitContentDownloader.folderName;
                unitContentDownloader.schedulers.background().execute(new NavigationCallback(unitContentDownloader, 3));
                unitContentDownloader.downloadDb.observeChanges().subscribe(new DownloadCallback(unitContentDownloader, str, 1), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
                return;
            default:
                ((Action) this.target).perform();
                return;
        }
    }
}
