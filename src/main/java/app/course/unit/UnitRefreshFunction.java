/*
 * Ignores its input and returns the view model's loadState for the refresh params, course and unit
 * captured at construction. AccessStatusFunction uses it as its flatMap target, so each upstream
 * emission, whether a finished download or the single Unit, starts a fresh loadState. What each
 * refresh does depends entirely on loadState, which may also be called again from
 * ProgressRefreshFunction on retries.
 */
package app.course.unit;

import app.progress.Course;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

public final class UnitRefreshFunction implements Function<Object, Observable<UnitContainerViewModel.ViewState>> {
    public final UnitContainerViewModel viewModel;
    public final UnitContainerViewModel.RefreshParams refreshParams;
    public final Course course;
    public final app.model3.Course unit;

    public UnitRefreshFunction(UnitContainerViewModel unitContainerViewModel, UnitContainerViewModel.RefreshParams refreshParams, Course course, app.model3.Course courseModule) {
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
        return unitContainerViewModel.loadState(refreshParams, course, courseModule);
    }
}
