/*
 * Bridges a Retrofit callback to a suspended coroutine. A successful response with a body resumes
 * it with the body. A failing HTTP status, a null body or a transport error resumes it with an
 * exception instead.
 */
package app.network.retrofit

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationCallback<T : Any>(
  private val continuation: CancellableContinuation<T>
) : Callback<T> {

  override fun onResponse(call: Call<T>, response: Response<T>) {
    if (response.isSuccessful) {
      val body = response.body()

      if (body == null) { // If response body is null
        // Names the interface method from the request's Invocation tag for the message. The !!
        // throws if the request carries no such tag.
        val method = call.request().tag(Invocation::class.java)!!.method()
        val e = KotlinNullPointerException("Response from " +
          method.declaringClass.name +
          '.' +
          method.name +
          " was null but response body type was declared as non-null")
        continuation.resumeWithException(e)
      } else {
        continuation.resume(body)
      }
    } else {
      continuation.resumeWithException(HttpException(response))
    }
  }

  override fun onFailure(call: Call<T>, t: Throwable) {
    continuation.resumeWithException(t)
  }
}
