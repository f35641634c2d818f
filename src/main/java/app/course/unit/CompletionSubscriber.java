package app.course.unit;

import app.model3.CompletionStatus;
import app.model3.CourseModule;
import app.util2.EventLogger;
import mediaui.Analytics;
import operators.SourceStream;
import reactive.Emitter;
import reactive.StreamSource;

/**
 * Stream source that marks a unit completed at 100 percent with the given time spent.
 */
public final class CompletionSubscriber implements StreamSource {
    public final UnitContainerPresenter presenter;
    public final CourseModule unit;
    public final int timeSpent;

    public CompletionSubscriber(UnitContainerPresenter unitContainerPresenter, CourseModule courseModule, int i) {
        this.presenter = unitContainerPresenter;
        this.unit = courseModule;
        this.timeSpent = i;
    }

    @Override
    public final void subscribe(Emitter emitter) {
        UnitContainerPresenter unitContainerPresenter = this.presenter;
        CourseModule courseModule = this.unit;
        int i = this.timeSpent;
        // Results of the status update reach the emitter through ResultHandler.
        Analytics a = unitContainerPresenter.analyticsFactory.create(unitContainerPresenter.params.courseId, new ResultHandler(courseModule, emitter, unitContainerPresenter), EmptyAction.INSTANCE);
        // With a null unit nothing is sent; the missing unit id is logged and the stream completes
        // without emitting.
        if (courseModule != null) {
            Analytics.Defaults.updateStatus(a, courseModule.getId(), i, CompletionStatus.completed, false, 100.0f, null, null, null, null, 480, null);
            return;
        }
        EventLogger eventLogger = unitContainerPresenter.logger;
        StringBuilder message = android.support.v4.media.c_2.c("Could not find unit ");
        message.append(unitContainerPresenter.params.unitId);
        message.append(" to complete.");
        EventLogger.Defaults.log(eventLogger, message.toString(), null, 2, null);
        ((SourceStream.SourceEmitter) emitter).onComplete();
    }
}
