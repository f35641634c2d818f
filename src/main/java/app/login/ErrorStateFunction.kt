/*
 * Turns any error into a one-item Observable that carries DomainResult.Failure wrapping
 * LoginResult.General of that error, converted with toSharedLazy, so a failure reaches the caller
 * as a result value.
 */
package app.login

import app.rx.toSharedLazy
import io.reactivex.rxjava3.core.Observable
import app.rx.ObservableStream
import koin.android.AndroidInstanceResolver
import app.session2.DomainResult
import app.session2.LoginResult

object ErrorStateFunction : Function1<Throwable, ObservableStream<AndroidInstanceResolver, DomainResult>> {
    override fun invoke(error: Throwable): ObservableStream<AndroidInstanceResolver, DomainResult> {
        return Observable.just<DomainResult>(DomainResult.Failure(LoginResult.General(error))).toSharedLazy()
    }
}
