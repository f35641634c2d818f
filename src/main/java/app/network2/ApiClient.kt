package app.network2

import concurrent.schedulers.AuthRepository
import app.json.MoshiProvider
import app.network.ErrorHandler
import app.network2.NetworkResponse
import app.util2.EventLogger
import com.ixnolor.android.core.platform.util.EventBus
import content.ApiExecutor
import content.CredentialStore
import download.DownloadItem
import iq.b0_2
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import sl.j_2

class ApiClient(private val log: EventLogger,
                private val config: DownloadItem,
                private val networkParameters: CredentialStore,
                private val okHttpProvider: ErrorHandler,
                private val schedulers: AuthRepository,
                private val eventBus: EventBus) : ApiExecutor {

    private var retrofit: Retrofit? = null

    private var apiService: MorphStyle? = null

    @Throws(IllegalArgumentException::class)
    fun createService(serverUrl: String?): MorphStyle {
        retrofit = try {
            Retrofit.Builder()
                    .baseUrl(serverUrl!!)
                    .client(okHttpProvider.getClient())
                    .addConverterFactory(MoshiConverterFactory.create(MoshiProvider.moshi))
                    .addCallAdapterFactory(ApiCallAdapterFactory(log, okHttpProvider))
                    .build()
        } catch (e: Exception) {
            throw IllegalArgumentException("Invalid URL")
        }

        return retrofit!!.create(MorphStyle::class.java)
    }

    override fun <T> execute(type: (MorphStyle) -> j_2<T>, isJson: Boolean): j_2<Pair<b0_2, NetworkResponse<T>>> {
        val baseUrl = retrofit?.baseUrl().toString()
        val sameUsername = !baseUrl.equals(networkParameters.getStoredToken(), ignoreCase = true)
        if (this.apiService == null || sameUsername) {
            try {
                apiService = createService(networkParameters.getStoredToken())
            } catch (e: Exception) {
                apiService = createService(config.getServerUrl())
                eventBus.broadcast("com.epignosishq.action.USER_SESSION.FORCE_SIGN_OUT", null)
            }
        }

        val service = apiService!!
        // Subscribed on the io scheduler, observed on the ui scheduler
        val source = type(service).A(schedulers.io())
        val single = em.b_2(dm.k_2(dm.z_2(source), 0L, null), x1.b2_2.s)
        val stream = if ((single as Any) is zl.b_2) (single as zl.b_2).b() else em.e_2(single)
        @Suppress("UNCHECKED_CAST")
        return stream.r(schedulers.mainThread()) as j_2<Pair<b0_2, NetworkResponse<T>>>
    }

}
