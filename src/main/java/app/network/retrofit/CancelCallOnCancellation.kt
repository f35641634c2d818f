/*
 * A handler taking a Throwable that cancels the wrapped Retrofit call, whatever the cause.
 */
package app.network.retrofit

import kotlin.jvm.internal.Lambda
import retrofit2.Call

class CancelCallOnFailure(val call: Call<*>) : Lambda<Unit>(1), (Throwable) -> Unit {
  override fun invoke(cause: Throwable) {
    call.cancel()
  }
}
