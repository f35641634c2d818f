/*
 * Maps an error to a one-item Observable of DomainResult.Failure holding
 * LoginResult.General(error), passed through toSharedLazy; its body is the same as
 * ErrorStateFunction's.
 */
package app.login

import app.rx.toSharedLazy
import io.reactivex.rxjava3.core.Observable
import app.rx.ObservableStream
import koin.android.AndroidInstanceResolver
import app.session2.DomainResult
import app.session2.LoginResult

object ErrorToStateFunction : Function1<Throwable, ObservableStream<AndroidInstanceResolver, DomainResult>> {
    override fun invoke(error: Throwable): ObservableStream<AndroidInstanceResolver, DomainResult> {
        return Observable.just<DomainResult>(DomainResult.Failure(LoginResult.General(error))).toSharedLazy()
    }
}
