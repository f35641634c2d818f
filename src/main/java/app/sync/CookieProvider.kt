/*
 * Builds the cookie string for a url as a stream. resolveUrl clears the instance's attempts
 * counter and cookie string, then requestCookies feeds what CourseSearchFilter emits for the url
 * into CookieMapper, which receives this provider. The lazily built OkHttpClient does not follow
 * redirects. buildCookieHeader turns one response's Set-Cookie headers into a single Cookie-style
 * value. Because attempts and cookies live on the instance, each resolveUrl call starts from a
 * count of zero and an empty cookie string.
 */
package app.sync

import app.mapping.CookieMapper
import content.CredentialStore
import io.reactivex.rxjava3.core.Observable
import okhttp3.OkHttpClient
import okhttp3.Response
import util.nullable.OptionalResult
import remote.ReportApi
import concurrent.schedulers.AuthRepository
import unit.UrlResolver
import java.util.ArrayList
import java.util.regex.Pattern

class CookieProvider(
    val usersRepository: ReportApi,
    val networkParameters: CredentialStore,
    val schedulers: AuthRepository
) : UrlResolver {
    /**
     * Both fields are reset before the chain is built, so values left over from an earlier url do
     * not carry into this one.
     */
    override fun resolveUrl(url: String): Observable<OptionalResult<String>> {
        attempts = 0
        cookies = ""
        return requestCookies(url)
    }

    val maxAttempts = 4
    var attempts = 0
    var cookies = ""

    fun requestCookies(url: String): Observable<OptionalResult<String>> {
        // The emitter is handed to CourseSearchFilter(url).subscribe. flatMap runs with
        // delayErrors false and unbounded concurrency, so the first error ends the stream and
        // inner streams are not queued.
        return Observable.create<OptionalResult<String?>> { CourseSearchFilter(url).subscribe(it) }
            .flatMap(CookieMapper(this), false, Int.MAX_VALUE)
    }


    /**
     * The client is built on the first read of httpClient.value and then reused. With redirects
     * off, a 3xx response and its Set-Cookie headers come back as they are instead of being
     * followed.
     */
    val httpClient: Lazy<OkHttpClient> = lazy(HttpClientFactory)

    object HttpClientFactory :
        Function0<OkHttpClient> {
        override fun invoke(): OkHttpClient {
            return OkHttpClient.Builder()
                .followRedirects(false)
                .build()
        }
    }

    // Joins the "name=value" part of every Set-Cookie header, separated by "; "
    fun buildCookieHeader(response: Response): String {
        var setCookies = ""

        // OkHttp's toMultimap lowercases header names, so the lowercase key finds Set-Cookie
        // headers in any case. A response with none gives null here and an empty result below.
        val setCookieHeaders = response.headers.toMultimap()["set-cookie"]
        val setCookiesList = if (setCookieHeaders == null) null else setCookieHeaders.toList()

        // A header without ";" (for example "a=b") contributes the whole header as its
        // value followed by "; ".
        (setCookiesList ?: ArrayList<String>()).forEach { cookie ->
            val value = cookie?.let {
                // The pattern captures everything before the first ";". For example, "sid=abc;
                // Path=/" yields "sid=abc".
                val matcher = Pattern.compile("^([^;]+)").matcher(it)
                if (matcher.find() && matcher.groupCount() > 0) matcher.group(1) else null
            } ?: ""
            setCookies += value + "; "
        }

        // Example: the headers "a=1; Path=/" and "b=2" build "a=1; b=2; ", which is returned as
        // "a=1; b=2".
        return setCookies.removeSuffix("; ")
    }

    class CookieParseException : Exception()
}
