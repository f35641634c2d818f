package app.login

import app.rx.ObservableStream
import app.session2.DomainResult
import app.session2.LoginResult

object ErrorStateFunction : Function1<Throwable, ObservableStream<DomainResult>> {
    override fun invoke(error: Throwable): ObservableStream<DomainResult> {
        // Same mapping as ErrorToStateFunction: any error becomes one Failure result wrapping it.
        return DomainResult.Failure(LoginResult.General(error)).toObservable().toStream()
    }
}
