/*
 * Maps an auth result into the presenter's result stream. An idle state starts loading the
 * requested page, and an error becomes a single Failure with the matching error type. The owner,
 * page and page size are fixed at construction.
 */
package app.ilt;

import app.session2.AuthResult;
import app.model3.ActionError;

/**
 * An RxJava function, so a throw inside apply reaches the stream as an error.
 */
public final class ResultMapper implements io.reactivex.rxjava3.functions.Function<Object, io.reactivex.rxjava3.core.ObservableSource<UnitPresenter.Result>> {

    public final int pageSize;
    public final int page;
    public final UnitPresenter owner;

    /**
     * Stores the arguments unchanged and checks none of them.
     */
    public ResultMapper(UnitPresenter owner, int page, int pageSize) {
        this.owner = owner;
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Idle loads the requested page; Error becomes a Failure with the matching error type. Any
     * other result type, or an error value with no case below, throws NoWhenBranchMatchedException.
     */
    @Override
    public final io.reactivex.rxjava3.core.ObservableSource<UnitPresenter.Result> apply(Object o) {
        // The cast throws ClassCastException for anything that is not an AuthResult. A null passes
        // the cast, fails both instanceof checks and reaches the final throw.
        AuthResult authResult = (AuthResult) o;

        // Each call starts a fresh page load with the arguments fixed at construction.
        if (authResult instanceof AuthResult.Idle) {
            // The page size is passed on as the mode of the ResultDetailMapper that maps the
            // loaded course.
            return owner.useCase.loadPage(page, pageSize, true)
                   .map(new ResultDetailMapper(pageSize));
        } else if (authResult instanceof AuthResult.Error) {
            // A null error makes the switch below throw NullPointerException.
            ActionError actionError = ((AuthResult.Error) authResult).getError();
            UnitPresenter.ErrorType errorType;

            // Each ActionError case maps to exactly one ErrorType; a newly added ActionError value
            // reaches the default and throws.
            switch (actionError) {
                case unknown:
                    errorType = UnitPresenter.ErrorType.UNKNOWN;
                    break;
                case invalid_action:
                    errorType = UnitPresenter.ErrorType.INVALID_ACTION;
                    break;
                case session_full:
                    errorType = UnitPresenter.ErrorType.SESSION_FULL;
                    break;
                case session_expired:
                    errorType = UnitPresenter.ErrorType.SESSION_EXPIRED;
                    break;
                case user_not_in_session:
                    errorType = UnitPresenter.ErrorType.USER_NOT_IN_SESSION;
                    break;
                case invalid_permissions:
                    errorType = UnitPresenter.ErrorType.INVALID_PERMISSION;
                    break;
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
            UnitPresenter.Result.Failure failure = new UnitPresenter.Result.Failure(errorType);
            // Observable.just emits that one Failure and completes.
            return io.reactivex.rxjava3.core.Observable.just(failure);

        } else throw new kotlin.NoWhenBranchMatchedException();
    }
}
