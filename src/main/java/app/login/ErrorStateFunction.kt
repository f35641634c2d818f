package app.login

import app.rx.toSharedLazy
import app.rx.ObservableStream
import koin.android.AndroidInstanceResolver
import app.session2.DomainResult
import app.session2.LoginResult

object ErrorStateFunction : Function1<Throwable, ObservableStream<AndroidInstanceResolver, DomainResult>> {
    override fun invoke(error: Throwable): ObservableStream<AndroidInstanceResolver, DomainResult> {
        // Same mapping as ErrorToStateFunction: any error becomes one Failure result wrapping it.
        return DomainResult.Failure(LoginResult.General(error)).toObservable().toSharedLazy()
    }
}
