/*
 * Builds the FileCacheRepository that uploads go through, pointed at the local PlatformServer's
 * port over plain http, with a caller-chosen ErrorHandler supplying the OkHttp client and the
 * signing.
 */
package attachment.upload

import android.content.Context
import api.DomainPreferences
import api.HeaderProvider
import api.IxnoLorApiClient
import app.course.download.SignedClient
import app.courses.FileCacheRepository
import app.network.ErrorHandler
import app.session3.EncryptedPreferenceStore
import concurrent.schedulers.SchedulersImpl
import config.TalentConfig
import content.RemoteDataSource
import json.JsonConverter
import platform.TimberLogger
import stubs.server.PlatformServer
import java.lang.reflect.Proxy

/**
 * A proxy of interface T whose every method throws, for collaborators the upload path must never
 * call; any use fails at once with this message.
 */
private inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("not used by uploads") } as T

/** The uploads' repository on the app's API client, sending to the stand-in through [http]. */
fun PlatformServer.uploadRepository(context: Context, http: ErrorHandler): FileCacheRepository {
    val domain = DomainPreferences(TalentConfig(scheme = "http://"), EncryptedPreferenceStore(context))
    // Routes the API client's requests to the loopback address and the port the server listens on.
    domain.setDomain("127.0.0.1:$port")
    return FileCacheRepository(IxnoLorApiClient(
        TimberLogger(false), SchedulersImpl(), http, domain, context,
        unused<RemoteDataSource>(), unused<HeaderProvider>(), JsonConverter()
    ))
}

/** The same, signed in as [login]. */
fun PlatformServer.uploadRepository(context: Context, login: String, password: String) =
    uploadRepository(context, SignedClient(store.signIn(login, password)["token"] as String))
