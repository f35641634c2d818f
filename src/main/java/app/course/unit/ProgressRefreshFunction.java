package app.course.unit;

import java.util.Iterator;
import java.util.Objects;

import app.model3.CourseModule;
import app.model3.Download;
import base.Option;
import catalog.Course;
import download.ActiveDownload;
import functions.Mapper;
import operators.AdapterStream;
import operators.FeedAdapter;
import operators.JustStream;
import reactive.Feed;
import reactive.Stream;
import app.mapping2.ActivityUtils;

/**
 * Maps a pair of download and updated unit to the stream of states for the unit screen.
 */
public final class ProgressRefreshFunction implements Mapper {
    public final UnitContainerViewModel viewModel;
    public final UnitContainerViewModel.RefreshParams refreshParams;
    public final Course course;
    public final CourseModule unit;

    public ProgressRefreshFunction(UnitContainerViewModel unitContainerViewModel, UnitContainerViewModel.RefreshParams refreshParams, Course course, CourseModule courseModule) {
        this.viewModel = unitContainerViewModel;
        this.refreshParams = refreshParams;
        this.course = course;
        this.unit = courseModule;
    }

    @Override
    public final Object apply(Object obj) {
        UnitContainerViewModel unitContainerViewModel = this.viewModel;
        UnitContainerViewModel.RefreshParams refreshParams = this.refreshParams;
        Course course = this.course;
        CourseModule courseModule = this.unit;
        Option option = (Option) obj;
        Download download = (Download) option.first;
        CourseModule updatedUnit = (CourseModule) option.second;
        // The view model keeps the latest download even when it is null.
        unitContainerViewModel.download = download;
        Stream flow;
        // No download: count a fallback and reload the state from the given parameters.
        if (download == null) {
            UnitContainerViewModel unitContainerViewModel2 = unitContainerViewModel;
            unitContainerViewModel2.fallbackCount++;
            flow = unitContainerViewModel2.loadState(refreshParams, course, courseModule);
        } else {
            // A newer unit replaces the one in the refresh state and in the presenter's unit list.
            if (updatedUnit != null) {
                unitContainerViewModel.refreshState.unit = updatedUnit;
                UnitContainerPresenter unitContainerPresenter = unitContainerViewModel.presenterRef.get();
                if (unitContainerPresenter != null) {
                    // Linear search by id; i ends as -1 when no unit matches, and then the list is
                    // left unchanged.
                    Iterator<CourseModule> iterator = unitContainerPresenter.params.units.iterator();
                    int i = 0;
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
                        unitContainerPresenter.params.units.set(i, updatedUnit);
                    }
                }
            }
            // Progress is followed unless there is an updated unit and the download has finished.
            if (updatedUnit == null || !ActivityUtils.isFinished(download)) {
                int f = download.getIndex();
                ActiveDownload e = unitContainerViewModel.downloadRepository.findActive(f);
                // No active download for this index: count a fallback and reload the state
                // instead.
                if (e == null) {
                    UnitContainerViewModel unitContainerViewModel3 = unitContainerViewModel;
                    unitContainerViewModel3.fallbackCount++;
                    flow = unitContainerViewModel3.loadState(refreshParams, course, courseModule);
                } else {
                    Feed feed = e.progress();
                    Objects.requireNonNull(feed);
                    FeedAdapter feedAdapter = new FeedAdapter<>(feed);
                    // Each progress value is mapped through AnswerValidator with no limit on
                    // concurrent inner streams.
                    flow = new AdapterStream<>(feedAdapter).flatMap(new AnswerValidator(unitContainerViewModel, refreshParams, course, courseModule), false, Integer.MAX_VALUE);
                }
            } else {
                // A finished download with an updated unit emits a single Finished state.
                flow = new JustStream<>(new UnitContainerViewModel.State.Finished(updatedUnit, download));
            }
        }
        return flow;
    }
}
