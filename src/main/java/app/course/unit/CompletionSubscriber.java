/*
 * An Observable source that marks one unit as completed. It does this through an Analytics object
 * built by the presenter's completion helper factory, with the given time spent. Results reach the
 * emitter through ResultHandler. When the unit is null, it logs the missing unit id and completes
 * without emitting anything.
 */
package app.course.unit;

import app.model3.CompletionStatus;
import app.model3.Course;
import app.util2.EventLogger;
import mediaui.Analytics;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class CompletionSubscriber implements ObservableOnSubscribe<Analytics.Result> {
    public final SingleUnitViewModel presenter;
    public final Course unit;
    public final int timeSpent;

    public CompletionSubscriber(SingleUnitViewModel unitContainerPresenter, Course courseModule, int i) {
        this.presenter = unitContainerPresenter;
        this.unit = courseModule;
        this.timeSpent = i;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        SingleUnitViewModel unitContainerPresenter = this.presenter;
        Course courseModule = this.unit;
        int i = this.timeSpent;
        // The helper is built before the null check, so it is created even when there is no unit
        // to complete.
        Analytics a = unitContainerPresenter.getUnitCompletionHelperFactory().create(unitContainerPresenter.getState().getCourseId(), new ResultHandler(courseModule, emitter, unitContainerPresenter), EmptyAction.INSTANCE);
        if (courseModule != null) {
            // The emitter is not completed on this path; only ResultHandler, which holds it, can
            // emit or finish.
            a.update(courseModule.getId(), i, CompletionStatus.completed, false, 100.0f, null, null, null, null);
            return;
        }
        EventLogger eventLogger = unitContainerPresenter.getLog();
        StringBuilder message = new StringBuilder("Could not find unit ");
        message.append(unitContainerPresenter.getState().getUnitId());
        message.append(" to complete.");
        eventLogger.info(message.toString(), null);
        // Completing here keeps subscribers from waiting forever when there is nothing to update.
        emitter.onComplete();
    }
}
