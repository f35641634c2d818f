/*
 * Serves two pipelines through one set of fields. As a Mapper it turns an AccessState into a
 * CourseEvent that carries an OpenCourseUnitsAction. As a SingleOnSubscribe it starts waveform
 * processing for a URL. The fields are cast per role: router as Navigator or WaveformCache, and
 * course as Course or URL string. An instance therefore works only in the role that matches what
 * it was built with.
 */
package app.courselist;

import app.course.list.CourseEvent;
import app.helpers.AnimatedDrawables;
import app.media.AmplitudaErrorAdapter;
import app.media.AudioProcessTask;
import app.media.WaveformCache;
import app.media.WaveformCallback;
import app.model3.AccessState;
import app.navigation2.Navigator;
import app.rx3.Scheduler;
import app.rx3.SingleEmitter;
import app.rx3.SingleOnSubscribe;
import app.rx3.disposables.Disposable;
import app.rx3.functions.Consumer;
import app.rx3.functions.Mapper;
import app.rx3.internal.Functions;
import app.rx3.internal.disposables.DisposableHelper;
import app.rx3.observers.CallbackSubscriber;
import app.rx2.SingleCreate;
import app.rx2.SingleObserveOn;
import app.rx2.SubscribeOnObserver;
import courses.Course;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class CourseRouteSource implements Mapper, SingleOnSubscribe {
    public final Object router;
    public final Object course;
    /**
     * Serves as the index for OpenCourseUnitsAction in apply and is passed unchanged to
     * AudioProcessTask in subscribe.
     */
    public final int index;

    public CourseRouteSource(Object router, Object course, int i) {
        this.router = router;
        this.course = course;
        this.index = i;
    }

    @Override
    public Object apply(Object obj) {
        Navigator navigator = (Navigator) this.router;
        Course course = (Course) this.course;
        AccessState accessState = (AccessState) obj;
        Intrinsics.checkNotNullParameter(navigator, "$router");
        Intrinsics.checkNotNullParameter(course, "$course");
        Intrinsics.checkNotNullExpressionValue(accessState, "it");
        // Pairs the incoming AccessState with a fresh action built from the stored navigator,
        // course and index; each call creates a new action.
        return new CourseEvent(accessState, new OpenCourseUnitsAction(navigator, course, this.index));
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        WaveformCache waveformCache = (WaveformCache) this.router;
        String str = (String) this.course;
        int i = this.index;
        Intrinsics.checkNotNullParameter(waveformCache, "this$0");
        Intrinsics.checkNotNullParameter(str, "$url");
        // The callback and the error adapter both wrap the same emitter, so the task's success and
        // failure reach the caller only through them, not through the subscription built below.
        WaveformCallback waveformCallback = new WaveformCallback(waveformCache, str, emitter);
        AmplitudaErrorAdapter errorAdapter = new AmplitudaErrorAdapter(emitter);
        AudioProcessTask audioProcessTask = new AudioProcessTask(waveformCache, str, i, waveformCallback, errorAdapter);
        // create(task).observeOn(io).subscribeOn(io).subscribe(), written out
        SingleCreate singleCreate = new SingleCreate<>(audioProcessTask);
        Scheduler observeScheduler = waveformCache.schedulers.io();
        Objects.requireNonNull(observeScheduler, "scheduler is null");
        SingleObserveOn singleObserveOn = new SingleObserveOn<>(singleCreate, observeScheduler);
        Scheduler subscribeScheduler = waveformCache.schedulers.io();
        Objects.requireNonNull(subscribeScheduler, "scheduler is null");
        Consumer onSuccess = Functions.EMPTY_CONSUMER;
        Consumer onError = Functions.ERROR_CONSUMER;
        // The success consumer is empty, so the value the chain produces is dropped at this end.
        CallbackSubscriber callbackSubscriber = new CallbackSubscriber<>(onSuccess, onError);
        try {
            SubscribeOnObserver subscribeOnObserver = new SubscribeOnObserver<>(callbackSubscriber, singleObserveOn);
            // onSubscribe runs before the work is scheduled, so the subscriber holds the cancel
            // handle before any emission.
            callbackSubscriber.onSubscribe(subscribeOnObserver);
            Disposable disposable = subscribeScheduler.scheduleDirect(subscribeOnObserver);
            // Stores the scheduled job's handle in the observer's task so that disposing the
            // observer can cancel the pending job.
            DisposableHelper.replace(subscribeOnObserver.task, disposable);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            AnimatedDrawables.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }
}
