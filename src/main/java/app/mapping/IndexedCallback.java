/*
 * Provides two callbacks that each carry a target and an integer index. As a listener, kind 0
 * hands an entry's content and the index to a receiver, and any other kind reports a DRM session
 * release and then a repeat-mode change that uses the index as the mode. As a loader, it looks up
 * the enrollment for that index and emits it as a pair, adding a course copy when the enrollment
 * is completed.
 */
package app.mapping;

import app.callbacks.Notice;
import app.courses.UnitRepository;
import app.data.realm.Enrollment;
import app.data.realm.QuizSheet;
import app.mapping2.ActivityUtils;
import app.model3.Course;
import app.model3.DownloadState;
import app.playerutil.PlayerEvents;
import app.rx3.Emitter;
import app.rx3.Loader;
import app.streams.Observable;
import content.types.ContentTypeResolver;
import io.realm.RealmObject;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class IndexedCallback implements PlayerEvents.Listener, Loader {
    public final int kind;
    public final Object target;
    public final int index;

    public IndexedCallback(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public void notifyListener(Object o) {
        switch (kind) {
            case 0: {
                Entry entry = (Entry) this.target;
                int index = this.index;
                ((EventRouter.Receiver) o).onContentChanged(entry.content, index);
                return;
            }
            default: {
                Notice.EventTime eventTime = (Notice.EventTime) this.target;
                int index = this.index;
                Notice notice = (Notice) o;
                notice.onDrmSessionReleased(eventTime);
                notice.onRepeatModeChanged(eventTime, index);
            }
        }
    }

    @Override
    public void load(Emitter emitter) {
        UnitRepository repository = (UnitRepository) this.target;
        int index = this.index;
        Intrinsics.checkNotNullParameter(repository, "this$0");
        // Only the first enrollment found is used. A missing enrollment, or a Realm object that is
        // no longer valid, emits a pair of two nulls.
        Enrollment enrollment = CollectionsKt.firstOrNull(repository.enrollmentStore.findEnrollments(index));
        Course course = null;
        if (enrollment != null && RealmObject.isValid(enrollment)) {
            // An enrollment that is not yet completed is emitted without a course.
            if (!ActivityUtils.isCompleted(enrollment)) {
                Pair option = new Pair<>(enrollment, null);
                ((Observable.ObservableEmitter) emitter).onNext(option);
            } else {
                // A completed enrollment gets a course copied from the first quiz sheet, if one
                // exists; otherwise the course stays null.
                QuizSheet quizSheet = CollectionsKt.firstOrNull(repository.quizSheetStore.findQuizSheets(index));
                if (quizSheet != null) {
                    course = ContentTypeResolver.copyItem(quizSheet);
                }
                // When the course needs an update, the enrollment's state is set to
                // completed_but_refreshing before the pair is emitted, so subscribers see the
                // refresh state. Otherwise the same pair is emitted with the state unchanged.
                if (course != null && repository.updateChecker.needsUpdate(course, enrollment)) {
                    enrollment.setDownloadState(DownloadState.completed_but_refreshing);
                    Pair option = new Pair<>(enrollment, course);
                    ((Observable.ObservableEmitter) emitter).onNext(option);
                } else {
                    Pair option = new Pair<>(enrollment, course);
                    ((Observable.ObservableEmitter) emitter).onNext(option);
                }
            }
        } else {
            Pair option = new Pair<>(null, null);
            ((Observable.ObservableEmitter) emitter).onNext(option);
        }
    }
}
