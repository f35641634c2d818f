/*
 * Wraps every adapter from RxJava 3's synchronous call adapter factory so that failures of the
 * returned Observable, Single or Completable surface as ApiException. The factory asks the
 * delegate for an adapter. The inner adapter adapts the call through it, then swaps each error for
 * one that ErrorHandler.handleError maps from the call's request, logging it first.
 */
package app.network2

import app.network.ErrorHandler
import app.util2.EventLogger
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

internal class ApiCallAdapterFactory(private val log: EventLogger,
                                     private val okHttpProvider: ErrorHandler) : CallAdapter.Factory() {
    /**
     * Synchronous adapters run the call on the subscribing thread, so the subscriber chooses the
     * thread, as ApiClient does with subscribeOn.
     */
    private val jsonConverterFactory = RxJava3CallAdapterFactory.createSynchronous()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *> {
        // The delegate supplies the response type and adaptation, and the wrapper changes only how
        // errors leave the stream.
        val delegate = jsonConverterFactory.get(returnType, annotations, retrofit) as CallAdapter<out Any, Any>
        return ApiCallAdapter(delegate, log, okHttpProvider)
    }

    private class ApiCallAdapter<R>(private val delegate: CallAdapter<R, Any>,
                                    private val log: EventLogger,
                                    private val okHttpProvider: ErrorHandler) : CallAdapter<R, Any> {

        // The failure is mapped with the call's own request, logged, and passed on in place of
        // the raw throwable.
        private fun toApiException(call: Call<R>, throwable: Throwable): ApiException {
            val apiException = okHttpProvider.handleError(throwable, call.request())
            log.error(apiException)
            return apiException
        }

        override fun responseType(): Type {
            return delegate.responseType()
        }

        override fun adapt(call: Call<R>): Any {
            val delegateValue = delegate.adapt(call)
            // Only the three RxJava kinds are wrapped; any other adapted value, such as a Flowable
            // or Maybe, is returned without error mapping.
            return when (delegateValue) {
                is Observable<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    val stream = delegateValue as Observable<Any>
                    // Values pass through unchanged, and subscribers see only the ApiException,
                    // never the raw throwable.
                    stream.onErrorResumeNext { Observable.error(toApiException(call, it)) }
                }
                is Single<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    val stream = delegateValue as Single<Any>
                    stream.onErrorResumeNext { Single.error(toApiException(call, it)) }
                }
                is Completable -> delegateValue.onErrorResumeNext { Completable.error(toApiException(call, it)) }
                else -> delegateValue
            }
        }
    }
}
