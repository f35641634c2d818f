/*
 * Defers a single course-unit lookup until subscription. Each subscribe builds a new
 * SingleCourseQuery from the stored repository, index and flag, plus that subscriber's emitter,
 * and runs it through RealmHelpers.withRealm.
 */
package app.course;

import androidx.fragment.app.RealmHelpers;
import app.entity.CourseUnitEntity;
import util.nullable.OptionalResult;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class CourseFetchCallback implements ObservableOnSubscribe<OptionalResult<CourseUnitEntity>> {
    public final CourseRepository dataSource;
    public final int index;
    public final boolean enabled;

    /**
     * Nothing is read at construction, so every new subscriber triggers its own query.
     */
    @Override
    public final void subscribe(ObservableEmitter<OptionalResult<CourseUnitEntity>> emitter) {
        RealmHelpers.withRealm(new SingleCourseQuery(dataSource, index, enabled, emitter));
    }

    public CourseFetchCallback(CourseRepository dataSource, int index, boolean enabled) {
        this.dataSource = dataSource;
        this.index = index;
        this.enabled = enabled;
    }
}
