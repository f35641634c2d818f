package app.network.retrofit

import kotlin.jvm.internal.Lambda
import retrofit2.Call

/**
 * A one-argument function object that ignores the given Throwable and cancels its Retrofit call.
 */
class CancelCallOnCancellation(val call: Call<*>) : Lambda<Unit>(1), (Throwable) -> Unit {
  override fun invoke(cause: Throwable) {
    call.cancel()
  }
}
