/*
 * Chooses between courses already read from the database and a network lookup. It records in the
 * shared BooleanRef whether the database list was non-empty, then returns Observable.just of the
 * list when forceRefresh is set or courses exist, else the networkLookup observable.
 */
package app.repository;

import app.progress.Course;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import java.util.List;
import kotlin.jvm.internal.Ref;

public final class CoursesDbFilter implements Function<List<Course>, Observable<List<Course>>> {
    public final Ref.BooleanRef dbReturnedResults;
    public final boolean forceRefresh;
    public final Observable<List<Course>> networkLookup;

    public CoursesDbFilter(Ref.BooleanRef processingFlag, boolean z, Observable<List<Course>> flow2) {
        this.dbReturnedResults = processingFlag;
        this.forceRefresh = z;
        this.networkLookup = flow2;
    }

    @Override
    public final Observable<List<Course>> apply(List<Course> coursesFromDb) {
        Ref.BooleanRef processingFlag = this.dbReturnedResults;
        boolean z = this.forceRefresh;
        Observable<List<Course>> flow2 = this.networkLookup;
        boolean z2 = !coursesFromDb.isEmpty();
        processingFlag.element = z2;
        // Example: an empty list with forceRefresh false returns networkLookup, while forceRefresh
        // true emits the empty list.
        return (z || z2) ? Observable.just(coursesFromDb) : flow2;
    }
}
