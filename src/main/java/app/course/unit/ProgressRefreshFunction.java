/*
 * Turns a (Download, unit) pair into view states. It records the download status first. A missing
 * download raises the retry count and reloads through loadState. A non-null updated unit replaces
 * the state's unit and the matching entry in the container presenter's unit cache. A finished
 * download with a unit gives a single Finished state. Otherwise it follows the active download's
 * progress flow through AnswerValidator.
 */
package app.course.unit;

import java.util.Iterator;
import java.util.Objects;

import app.progress.Course;
import app.model3.Download;
import download.DownloadProgress;
import io.reactivex.rxjava3.core.Flowable;
import download.ActiveDownload;
import io.reactivex.rxjava3.core.Notification;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import kotlin.Pair;
import offline.DownloadStates;

public final class ProgressRefreshFunction implements Function<Object, Observable<UnitContainerViewModel.ViewState>> {
    public final UnitContainerViewModel viewModel;
    public final UnitContainerViewModel.RefreshParams refreshParams;
    public final Course course;
    public final app.model3.Course unit;

    public ProgressRefreshFunction(UnitContainerViewModel unitContainerViewModel, UnitContainerViewModel.RefreshParams refreshParams, Course course, app.model3.Course courseModule) {
        this.viewModel = unitContainerViewModel;
        this.refreshParams = refreshParams;
        this.course = course;
        this.unit = courseModule;
    }

    @Override
    public final Observable<UnitContainerViewModel.ViewState> apply(Object obj) {
        UnitContainerViewModel unitContainerViewModel = this.viewModel;
        UnitContainerViewModel.RefreshParams refreshParams = this.refreshParams;
        Course course = this.course;
        app.model3.Course courseModule = this.unit;
        // The input must be a Pair of Download and app.model3.Course, or these casts throw. Either
        // element may be null.
        Pair option = (Pair) obj;
        Download download = (Download) option.getFirst();
        app.model3.Course updatedUnit = (app.model3.Course) option.getSecond();
        // The status is recorded before any branch is taken, so a null download is stored as well.
        unitContainerViewModel.setUnitStatus(download);
        Observable<UnitContainerViewModel.ViewState> flow;
        if (download == null) {
            UnitContainerViewModel unitContainerViewModel2 = unitContainerViewModel;
            // The retry count grows each time a download is missing, and loadState is called again
            // with the same params, course and unit.
            unitContainerViewModel2.setRetryCount(unitContainerViewModel2.getRetryCount() + 1);
            flow = unitContainerViewModel2.loadState(refreshParams, course, courseModule);
        } else {
            if (updatedUnit != null) {
                unitContainerViewModel.getState().setUnit(updatedUnit);
                // The container reference can yield null. In that case the cache is left alone,
                // but the state's unit has already been replaced.
                SingleUnitViewModel unitContainerPresenter = unitContainerViewModel.getContainerRef().get();
                if (unitContainerPresenter != null) {
                    Iterator<app.model3.Course> iterator = unitContainerPresenter.getState().getUnitCache().iterator();
                    int i = 0;
                    // Linear search by id that ends with i at the first match or at -1. For
                    // example, with cache ids [7, 9, 12], updated id 9 gives i = 1 and entry 1 is
                    // replaced, while id 5 gives -1 and nothing changes.
                    while (true) {
                        if (!iterator.hasNext()) {
                            i = -1;
                            break;
                        }
                        if (iterator.next().getId() == updatedUnit.getId()) {
                            break;
                        }
                        i++;
                    }
                    if (i >= 0) {
                        unitContainerPresenter.getState().getUnitCache().set(i, updatedUnit);
                    }
                }
            }
            // Progress is followed whenever the updated unit is null, even for a finished
            // download. Finished is emitted only when both the unit and a finished download are
            // present.
            if (updatedUnit == null || !DownloadStates.isFinished(download)) {
                int f = download.getIndex();
                // Progress is looked up by the download's index. A null result is handled like a
                // missing download: the retry count goes up and the state is reloaded.
                ActiveDownload e = unitContainerViewModel.getUseCase().getCourseProgress(f);
                if (e == null) {
                    UnitContainerViewModel unitContainerViewModel3 = unitContainerViewModel;
                    unitContainerViewModel3.setRetryCount(unitContainerViewModel3.getRetryCount() + 1);
                    flow = unitContainerViewModel3.loadState(refreshParams, course, courseModule);
                } else {
                    Flowable<DownloadProgress> feed = e.getDownloadFlow();
                    Objects.requireNonNull(feed);
                    // materialize turns each progress item, error and completion into a
                    // Notification value. AnswerValidator therefore receives errors and the end of
                    // the flow as ordinary items, and the merged stream does not end with them.
                    Observable<Notification<DownloadProgress>> notifications = feed.toObservable().materialize();
                    flow = notifications.flatMap(new AnswerValidator(unitContainerViewModel, refreshParams, course, courseModule), false, Integer.MAX_VALUE);
                }
            } else {
                // A single Finished state carries both the updated unit and its download.
                flow = Observable.just(new UnitContainerViewModel.ViewState.Finished(updatedUnit, download));
            }
        }
        return flow;
    }
}
