package app.network2

import app.network.ErrorHandler
import app.util2.EventLogger
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import sl.j_2

internal class ApiCallAdapterFactory(private val log: EventLogger,
                                     private val okHttpProvider: ErrorHandler) : CallAdapter.Factory() {
    private val jsonConverterFactory = sk.e_2(null, false)

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *> {
        val delegate = jsonConverterFactory.get(returnType, annotations, retrofit) as CallAdapter<out Any, Any>
        return ApiCallAdapter(delegate, log, okHttpProvider)
    }

    private class ApiCallAdapter<R>(private val delegate: CallAdapter<R, Any>,
                                    private val log: EventLogger,
                                    private val okHttpProvider: ErrorHandler) : CallAdapter<R, Any> {

        override fun responseType(): Type {
            return delegate.responseType()
        }

        override fun adapt(call: Call<R>): Any {
            val delegateValue = delegate.adapt(call)
            return when (delegateValue) {
                is j_2<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    val stream = delegateValue as j_2<Any>
                    stream.t(y1.s_2(this, call, 7))
                }
                is j_2<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    val stream = delegateValue as j_2<Any>
                    stream.t(gj.a_2(this, call, 4))
                }
                is sl.a_2 -> bm.b_2(delegateValue, y1.e0_2(this, call, 7))
                else -> delegateValue
            }
        }
    }
}
