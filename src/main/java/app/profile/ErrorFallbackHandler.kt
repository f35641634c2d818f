/*
 * Replaces any error with the stream given at construction; the profile view model passes an empty
 * stream, so a failed load just ends.
 */
package app.profile

import util.nullable.OptionalResult
import app.rx.ObservableStream
import content2.Item
import koin.android.AndroidInstanceResolver

class ErrorFallbackHandler(val subject: ObservableStream<AndroidInstanceResolver, OptionalResult<Item>>) :
    Function1<Throwable, ObservableStream<AndroidInstanceResolver, OptionalResult<Item>>> {
    override fun invoke(it: Throwable): ObservableStream<AndroidInstanceResolver, OptionalResult<Item>> {
        return subject
    }
}
