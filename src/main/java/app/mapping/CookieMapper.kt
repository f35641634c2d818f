/*
 * Works as an Rx flatMap step: an optional address becomes an observable that resolves the address
 * on the provider's io scheduler. The cookie string and the attempt counter live on the provider.
 * They carry over between calls and across every mapper that shares that provider.
 */
package app.mapping

import app.sync.CookieProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import okhttp3.Request
import util.nullable.OptionalResult

/**
 * Follows the redirects of an embedded player's address by hand, sending back the cookies each
 * step sets, and emits the address the redirects end at; no address found in the unit emits an
 * empty result. More redirects than the provider allows fail with CookieParseException.
 */
class CookieMapper(private val provider: CookieProvider) :
    Function<OptionalResult<String?>, ObservableSource<OptionalResult<String>>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(found: OptionalResult<String?>): ObservableSource<OptionalResult<String>> {
        // An empty result passes through unchanged; the cast only changes its declared type.
        val url = found.value ?: return Observable.just(found as OptionalResult<String>)
        // fromCallable waits for a subscription before sending any request, and an exception
        // thrown by follow becomes onError.
        return Observable.fromCallable { OptionalResult(follow(url)) }
            .subscribeOn(provider.schedulers.io())
    }

    private fun follow(url: String): String {
        var next = url
        while (true) {
            val request = Request.Builder().url(next)
            // Each request carries all cookies collected so far, including those from earlier
            // calls.
            if (provider.cookies.isNotEmpty()) {
                request.header("Cookie", provider.cookies)
            }
            provider.httpClient.value.newCall(request.build()).execute().use { response ->
                val location = response.header("Location")
                // A response that is not a redirect, or a redirect without a Location header, ends
                // the walk at the current address.
                if (!response.isRedirect || location == null) {
                    return next
                }
                val received = provider.buildCookieHeader(response)
                if (received.isNotEmpty()) {
                    // New cookies are appended after "; ", so "a=1" followed by "b=2" gives "a=1;
                    // b=2".
                    provider.cookies = if (provider.cookies.isEmpty()) received else provider.cookies + "; " + received
                }
                // attempts is never reset here. If it starts at 0 and maxAttempts is 3, the fourth
                // redirect through this provider throws.
                provider.attempts++
                if (provider.attempts > provider.maxAttempts) {
                    throw CookieProvider.CookieParseException()
                }
                // A relative Location is resolved against the current request's URL. One that
                // cannot be resolved ends the walk at the current address.
                next = response.request.url.resolve(location)?.toString() ?: return next
            }
        }
    }
}
