/*
 * Runs requests against a Retrofit service built on demand and turns each outcome into a pair of
 * failed request and ApiResponse. executeRequest rebuilds the service when none exists or when the
 * check at its head says so. If that build fails, it builds from the configured server URL and
 * broadcasts a forced sign-out. Each request subscribes on the io scheduler, keeps only its first
 * event and delivers on the main thread, and a matching 403 triggers a client-too-old broadcast.
 */
package app.network2

import app.network.ErrorHandler
import app.util2.EventLogger
import com.ixnolor.android.core.platform.util.EventBus
import concurrent.schedulers.AuthRepository
import content.CredentialStore
import content.RequestExecutor
import download.DownloadItem
import download.state.ApiError
import download.state.ApiResponse
import errors.ActionConfig
import io.reactivex.rxjava3.core.Notification
import io.reactivex.rxjava3.core.Observable
import json.JsonConverter
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ApiClient(private val log: EventLogger,
                private val config: DownloadItem,
                private val networkParameters: CredentialStore,
                private val okHttpProvider: ErrorHandler,
                private val schedulers: AuthRepository,
                private val eventBus: EventBus) : RequestExecutor {

    /**
     * Written only by createService and executeRequest; apiService is reused across calls until a
     * rebuild is needed.
     */
    private var retrofit: Retrofit? = null

    private var apiService: NetworkResponse? = null

    @Throws(IllegalArgumentException::class)
    fun createService(serverUrl: String?): NetworkResponse {
        // Any build failure, including a null serverUrl hitting !! or a malformed base URL,
        // becomes IllegalArgumentException.
        retrofit = try {
            Retrofit.Builder()
                    .baseUrl(serverUrl!!)
                    .client(okHttpProvider.getClient())
                    .addConverterFactory(MoshiConverterFactory.create(JsonConverter.moshi))
                    .addCallAdapterFactory(ApiCallAdapterFactory(log, okHttpProvider))
                    .build()
        } catch (e: Exception) {
            throw IllegalArgumentException("Invalid URL")
        }

        return retrofit!!.create(NetworkResponse::class.java)
    }

    override fun <T : Any> executeRequest(request: (NetworkResponse) -> Observable<T>, performAuth: Boolean): Observable<Pair<Request?, ApiResponse<T>>> {
        val baseUrl = retrofit?.baseUrl().toString()
        val sameUsername = !baseUrl.equals(networkParameters.getUsername(), ignoreCase = true)
        if (this.apiService == null || sameUsername) {
            try {
                apiService = createService(networkParameters.getUsername())
            } catch (e: Exception) {
                // The broadcast runs only after this fallback build succeeds; if it also fails,
                // its exception leaves executeRequest.
                apiService = createService(config.getServerUrl())
                eventBus.broadcast("com.epignosishq.action.USER_SESSION.FORCE_SIGN_OUT", null)
            }
        }

        val service = apiService!!
        // Subscribed on the io scheduler, observed on the ui scheduler
        val source = request(service).subscribeOn(schedulers.io())
        // materialize turns the first value, error or completion into a Notification, so the
        // result emits exactly one pair and never errors; an empty stream yields ApiResponse(null,
        // null).
        return source.materialize().firstOrError().map { toResponse(it) }.toObservable()
            .observeOn(schedulers.mainThread())
            .doOnNext { (_, response) -> broadcastIfTooOld(response.error) }
    }

    /** A client the platform no longer serves gets the client-too-old screen (SessionPresenter). */
    private fun broadcastIfTooOld(error: ApiError?) {
        if (error is ApiError.ServerError && error.code == 403 && error.response?.type == ActionConfig.client_too_old) {
            eventBus.broadcast("com.epignosishq.action.CLIENT_TOO_OLD", null)
        }
    }

    /**
     * The first event of the call as a response: its value, or its error paired with the request
     * that failed.
     */
    private fun <T : Any> toResponse(notification: Notification<T>): Pair<Request?, ApiResponse<T>> {
        val error = notification.error
        return when {
            // ApiException from ApiCallAdapter carries the mapped ApiError and the failing
            // request; any other error becomes GeneralError with no request.
            error is ApiException -> Pair(error.response, ApiResponse(null, error.error))
            error != null -> Pair(null, ApiResponse(null, ApiError.GeneralError(error)))
            else -> Pair(null, ApiResponse(notification.value, null))
        }
    }

}
