/*
 * Turns an access state into a stream of view states for the unit container. When access is
 * Available, it either waits on the unit's download stream or, when the view model's phase is 2,
 * goes ahead at once. In both cases it then hands each trigger to UnitRefreshFunction, which calls
 * loadState. Any other access state gives one NoAccess view state. The view model, unit, refresh
 * params and course are captured at construction and read on every apply.
 */
package app.course.unit;

import java.util.Objects;

import app.progress.Course;
import app.mapping.ResultTransformer;
import app.model3.AccessState;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import offline.DownloadStates;

public final class AccessStatusFunction implements Function<Object, Observable<UnitContainerViewModel.ViewState>> {
    public final UnitContainerViewModel viewModel;
    public final app.model3.Course unit;
    public final UnitContainerViewModel.RefreshParams refreshParams;
    public final Course course;

    public AccessStatusFunction(UnitContainerViewModel unitContainerViewModel, app.model3.Course courseModule, UnitContainerViewModel.RefreshParams refreshParams, Course course) {
        this.viewModel = unitContainerViewModel;
        this.unit = courseModule;
        this.refreshParams = refreshParams;
        this.course = course;
    }

    @Override
    public final Observable<UnitContainerViewModel.ViewState> apply(Object obj) {
        Observable<UnitContainerViewModel.ViewState> stream;
        UnitContainerViewModel unitContainerViewModel = this.viewModel;
        app.model3.Course courseModule = this.unit;
        UnitContainerViewModel.RefreshParams refreshParams = this.refreshParams;
        Course course = this.course;
        // The input must be an AccessState; any other type fails this cast with a
        // ClassCastException.
        AccessState accessState = (AccessState) obj;
        if (Intrinsics.areEqual(accessState, AccessState.Available.INSTANCE)) {
            Observable<?> source;
            // In every phase except 2, the refresh is gated on the unit's download. Phase 2 emits
            // one Unit, so exactly one refresh follows.
            if (unitContainerViewModel.getPhase() != 2) {
                Observable<Pair<app.model3.Download, app.model3.Course>> unitStream = unitContainerViewModel.getUseCase().loadUnits(courseModule.getId());
                // The view model's unit status is set for every pair, including pairs the filter
                // then drops. Only pairs with a non-null, finished download pass.
                Predicate<Pair<app.model3.Download, app.model3.Course>> actionHandler = pair -> { unitContainerViewModel.setUnitStatus(pair.getFirst()); return pair.getFirst() != null && DownloadStates.isFinished(pair.getFirst()); };
                Objects.requireNonNull(unitStream);
                Observable<Pair<app.model3.Download, app.model3.Course>> handlerStream = unitStream.filter(actionHandler);
                ResultTransformer transformer = ResultTransformer.INSTANCE;
                // Passing pairs go through ResultTransformer before they trigger a refresh.
                source = handlerStream.map(transformer);
            } else {
                source = Observable.just(Unit.INSTANCE);
            }
            // flatMap runs without delayed errors and with unbounded concurrency. If several
            // downloads finish, each one starts its own loadState, and the results are merged into
            // one stream.
            stream = source.flatMap(new UnitRefreshFunction(unitContainerViewModel, refreshParams, course, courseModule), false, Integer.MAX_VALUE);
        } else {
            // NoAccess carries the original access state, so the view can tell which kind of
            // denial applied.
            stream = Observable.just(new UnitContainerViewModel.ViewState.NoAccess(accessState));
        }
        return stream;
    }
}
