/*
 * Maps course progress to an Observable of the unit's access state. It looks up the stored unit
 * for the course id; with none the state depends on reachability, and with one it either refetches
 * the unit from the server or copies it and resolves its availability locally, filling the shared
 * course and unit references along the way.
 */
package app.sync;

import app.data.realm.QuizSheet;

import app.model3.AccessState;

import content.types.ContentTypeResolver;

import kotlin.jvm.internal.Ref;

public final class CourseUnitLoader implements io.reactivex.rxjava3.functions.Function {

    public final UnitContentLoader host;
    public final int courseId;
    public final Ref.ObjectRef course;
    /**
     * Holds the unit id passed to the constructor and is used as the page id for fetchPage.
     */
    public final int position;
    public final Ref.ObjectRef unit;

    public CourseUnitLoader(UnitContentLoader host, int courseId, Ref.ObjectRef course, int unitId, Ref.ObjectRef unit) {
        this.host = host;
        this.courseId = courseId;
        this.course = course;
        this.position = unitId;
        this.unit = unit;
    }

    @Override
    public final Object apply(Object progress) {
        UnitContentLoader loader = host;
        int id = courseId;
        final Ref.ObjectRef course = this.course;
        int unitId = position;
        final Ref.ObjectRef unit = this.unit;
        app.progress.Course courseProgress = (app.progress.Course) progress;
        QuizSheet realmCourse = kotlin.collections.CollectionsKt.firstOrNull(loader.dbCourses.loadUnitsById(id));
        io.reactivex.rxjava3.core.Observable observable;
        if (realmCourse == null) {
            // No stored record: Pending when the reachability manager reports valid, otherwise
            // Locked.
            observable = loader.reachabilityManager.isValid() ? io.reactivex.rxjava3.core.Observable.just(AccessState.Pending.INSTANCE) : io.reactivex.rxjava3.core.Observable.just(AccessState.Locked.INSTANCE);

        } else {
            // The course reference is filled only when a stored record exists.
            course.element = courseProgress;
            // An unsupported or restricted unit takes the server path, and any error on it becomes
            // Failed instead of an error event.
            if (!(ContentTypeResolver.isSupportedSource(realmCourse)) || ContentTypeResolver.isRestricted(realmCourse)) {
                // Fetch the unit from the server, then resolve its access state again.
                observable = loader.coursesRepository.fetchPage(unitId, id, true).subscribeOn(loader.schedulers.io()).observeOn(loader.schedulers.io())
                        .take(1).flatMap(new UnitRefetchAccess(loader, id, unit), false, Integer.MAX_VALUE)
                        .onErrorReturn(error -> AccessState.Failed.INSTANCE);
            } else {
                // A supported, unrestricted unit is copied and the copy stored in the unit
                // reference before its availability is resolved from it.
                app.model3.Course unitCopy = ContentTypeResolver.copyItem(realmCourse);
                unit.element = unitCopy;
                observable = loader.resolveContentAvailability(unitCopy);
            }
        }
        return observable;
    }
}
