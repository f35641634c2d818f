package unit

import util.nullable.OptionalResult
import io.reactivex.rxjava3.core.Observable

/**
 * Declares one call that maps a url string to an Observable of OptionalResult<String>.
 */
interface UrlResolver {
    fun resolveUrl(url: String): Observable<OptionalResult<String>>
}
