/*
 * Resumes a suspended coroutine with the raw Retrofit Response whatever its status code, so
 * callers inspect errors themselves. Only transport failures resume it with the throwable.
 */
package app.network.retrofit

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RawCallCallback<T : Any>(
  private val continuation: CancellableContinuation<Response<T>>
) : Callback<T> {

  override fun onResponse(call: Call<T>, response: Response<T>) {
    continuation.resume(response)
  }

  override fun onFailure(call: Call<T>, t: Throwable) {
    continuation.resumeWithException(t)
  }
}
