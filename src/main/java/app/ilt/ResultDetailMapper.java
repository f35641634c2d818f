/*
 * Maps an optional course from an RxJava stream to a presenter result: no course gives an
 * unknown-error failure, otherwise a success built from the course's requirements, its completion
 * and the mode fixed at construction.
 */
package app.ilt;

import util.nullable.OptionalResult;
import app.model3.Course;

/**
 * Maps an optional course to a unit result.
 */
public final class ResultDetailMapper implements io.reactivex.rxjava3.functions.Function<Object, UnitPresenter.Result> {
    public final int mode;

    public ResultDetailMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final UnitPresenter.Result apply(Object o) {
        // The input must be an OptionalResult, or the cast throws.
        Course course = (Course) ((OptionalResult) o).getValue();
        if (course == null) return new UnitPresenter.Result.Failure(UnitPresenter.ErrorType.UNKNOWN);
        final UnitPresenter.UnitInfo model = UnitPresenter.UnitInfo.from(course.getRequirements(), mode, course.getCompletion());
        return new UnitPresenter.Result.Success(model);
    }
}
