/*
 * Maps failures from Retrofit/OkHttp calls onto ApiException values and owns the OkHttpClient
 * those calls run through. handleError sorts a throwable by type. HTTP errors that carry a
 * response go on to parseError, which reads the error body as JSON and wraps its type and message
 * in a ServerError along with the status code and URL. The client is built once on first use, and
 * AuthInterceptor reads this resolver's headersProvider and networkParameters on every request.
 * Loggers, the JSON serializer and the session state come from the global Koin instance through
 * small holder classes created per call, not through the constructor.
 */
package app.network

import app.network2.ApiException
import app.platform.Platform
import app.util2.EventLogger
import content.CredentialStore
import content.SessionState2
import api.HeaderProvider
import download.DownloadItem
import download.state.ApiError
import errors.ActionConfig
import errors.ErrorDetail
import serialization.JsonSerialization
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import com.ixnolor.android.core.platform.data.entities.generated.server.ApiBaseResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.server.ApiErrorJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import org.koin.core.component.inject
import retrofit2.HttpException
import java.io.IOException
import java.net.UnknownHostException

class ApiErrorResolver(
    val log: EventLogger,
    val config: DownloadItem,
    val headersProvider: HeaderProvider,
    val networkParameters: CredentialStore
) : ErrorHandler {
    /**
     * Built on the first getClient call and reused after that. Kotlin's default lazy is
     * synchronized, so concurrent first calls still build only one client.
     */
    private val client = lazy { buildClient(authenticated = true) }
    private val clientWithoutAuth = lazy { buildClient(authenticated = false) }

    /**
     * The authenticated flag only changes retryOnConnectionFailure. Both variants get the same
     * interceptors.
     */
    private fun buildClient(authenticated: Boolean): OkHttpClient {
        val builder = OkHttpClient.Builder()

        // Application interceptors run in the order they are added, so the logging interceptor
        // below sees the request after the auth headers are applied.
        builder.addInterceptor(AuthInterceptor(this))

        if( config.loggingEnabled) {
            val interceptor = HttpLoggingInterceptor {
                    log.debug(it)
            }
            interceptor.level = HttpLoggingInterceptor.Level.BASIC

            builder.addInterceptor(interceptor)
        }

        builder.retryOnConnectionFailure(authenticated)

        return builder.build()
    }


    @Throws(IOException::class)
    override fun handleError(throwable: Throwable?, request: Request): ApiException {
        // A null throwable is logged as a fresh Throwable and then falls to the else branch, which
        // gives AbortedError.
        ApiLoggerHolder().logger.error(throwable ?: Throwable())

        // Branch order matters here. JsonEncodingException and UnknownHostException are
        // IOException subclasses, so they must be tested before the general IOException case, or
        // they would map to NetworkError.
        return when (throwable) {
            is HttpException -> {
                val response = throwable.response()
                if (response == null) {
                    ApiException(ApiError.NetworkError(throwable), request)
                } else {
                    // Uses the status code and the request recorded on the raw response rather
                    // than the request argument, so the reported URL is the one this response
                    // belongs to.
                    parseError(response.errorBody(), response.raw().code, response.raw().request)
                }
            }
            is JsonEncodingException -> ApiException(ApiError.ServerResponseError, request)
            is JsonDataException -> ApiException(ApiError.ServerResponseError, request)
            is UnknownHostException -> {
                // A new holder resolves SessionState2 from the Koin root scope on each call. An
                // invalid state is reported as offline instead of as a network fault.
                val networkParams = NetworkParamsHolder().params
                if (!networkParams.isValid()) ApiException(ApiError.OfflineError, request) else ApiException(ApiError.NetworkError(throwable), request)
            }
            is IOException -> ApiException(ApiError.NetworkError(throwable), request)
            else -> ApiException(ApiError.AbortedError, request)
        }
    }

    /**
     * Returns the OkHttpClient instance
     */
    override fun getClient(): okhttp3.OkHttpClient {
        return client.value
    }

    /**
     * Parse error body from http response and build the ApiException instance
     */
    @Throws(IOException::class)
    override fun parseError(responseBody: ResponseBody?, responseCode: Int, request: Request): ApiException {
        // string() consumes the body and can throw IOException, which propagates to the caller. A
        // null body leaves errorJson null.
        val errorJson = responseBody?.string()
        var apiResponseError: ApiBaseResponseJson? = null
        val json = JsonHolder().serialization

        // Malformed or unexpected JSON is logged and swallowed. That leaves apiResponseError null,
        // so a ServerError is still built.
        try {
            if (errorJson!= null && errorJson!!.isNotEmpty()) apiResponseError = json.fromJson(errorJson, ApiBaseResponseJson::class.java)
        } catch (e: Throwable) {
            ApiLoggerHolder().logger.error(e)
        }

        // The cast yields null when the parsed error is missing or is not an ErrorDetail. The type
        // then falls back to ActionConfig.unknown, while the message can still come from the base
        // error object.
        var apiErrorDetail: ErrorDetail? = apiResponseError?.error as? ErrorDetail

        val apiError = ApiErrorJson().apply {
            this.type = apiErrorDetail?.type ?: ActionConfig.unknown
            this.message = apiResponseError?.error?.message
        }

        // Logs the raw body text, or null when there was none.
        ErrorLoggerHolder().logger.warn("⛔ API Error - $errorJson")

       return  ApiException(
            ApiError.ServerError(
                code = responseCode,
                response = apiError,
                url = request.url.toString()
            ), request
        )
    }

    // Lazily resolve dependencies from the Koin container
    private class ErrorLoggerHolder : KoinComponent {
        /**
         * This holder implements only KoinComponent, so the lookup always uses the root scope of
         * Platform.koinInstance. Resolution happens on the first access to logger.
         */
        val logger: EventLogger by lazy { ErrorLoggerLookup(this).lookupLogger() }

        override fun getKoin(): Koin {
            return Platform.koinInstance.koin
        }
    }

    private class ErrorLoggerLookup(private val koinComponent: KoinComponent) {
        @OptIn(KoinInternalApi::class)
        fun lookupLogger(): EventLogger {
            val scope = if (koinComponent is KoinScopeComponent) {
                koinComponent.scope
            } else koinComponent.getKoin().scopeRegistry.rootScope
            val logger: EventLogger = scope.get()
            return logger
        }

    }

    private class JsonHolder : KoinComponent {
        /**
         * inject() resolves through the getKoin override below, on the first read of
         * serialization.
         */
        val serialization: JsonSerialization by inject()

        override fun getKoin(): Koin = Platform.koinInstance.koin
    }

    private class ApiLoggerHolder : KoinComponent {
        val logger: EventLogger by lazy { ApiLoggerLookup(this).lookupLogger() }

        override fun getKoin(): Koin {
            return Platform.koinInstance.koin
        }
    }

    private class ApiLoggerLookup(private val koinComponent: KoinComponent) {
        @OptIn(KoinInternalApi::class)
        fun lookupLogger(): EventLogger {
            val scope = if (koinComponent is KoinScopeComponent) {
                koinComponent.scope
            } else koinComponent.getKoin().scopeRegistry.rootScope
            val logger: EventLogger = scope.get()
            return logger
        }

    }

    private class NetworkParamsHolder : KoinComponent {
        val params: SessionState2 by lazy { NetworkParamsLookup(this).lookupParams() }

        override fun getKoin(): Koin {
            return Platform.koinInstance.koin
        }
    }

    private class NetworkParamsLookup(private val koinComponent: KoinComponent) {
        @OptIn(KoinInternalApi::class)
        fun lookupParams(): SessionState2 {
            val scope = if (koinComponent is KoinScopeComponent) {
                koinComponent.scope
            } else koinComponent.getKoin().scopeRegistry.rootScope
            val logger: SessionState2 = scope.get()
            return logger
        }

    }
}
