/*
 * Wires up the application at process start. It first publishes an ActivityKoinHolder through
 * ActivityLocator, then builds a standalone Koin application for Platform and starts the global
 * one for the holder. Only after both exist does it set the platform config, fill
 * Platform.instance's services from their providers and register the session event handlers on the
 * event bus. Finally it copies the config into the holder and constructs a RealmManager with two
 * dependencies from the platform container.
 */
package com.ixnolor.android.core.application

import android.app.Application
import app.contract.ActivityLocator
import app.course.RealmManager
import app.navigation.ActivityKoinHolder
import app.platform.ClearCacheAndSync
import app.platform.ContentResolverProvider
import app.platform.DateUtilProvider
import app.platform.DisableRefresh
import app.platform.EnableRefresh
import app.platform.EventBusProvider
import app.platform.FileUtilProvider
import app.platform.JsonSerializationProvider
import app.platform.KeyValueStoreProvider
import app.platform.LogProvider
import app.platform.LoggerProvider
import app.platform.MessagesRepositoryProvider
import app.platform.Platform
import app.platform.PreferencesStoreProvider
import app.platform.RemoteDataSourceProvider
import app.platform.ResultsFactoryProvider
import app.platform.SchedulersProvider
import app.platform.UnitContentDownloaderProvider
import app.platform.UserSessionProvider
import app.platform.UsersRepositoryProvider
import config.TalentConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.koinApplication

/**
 * Starts the two Koin containers: the platform one (sessions, network, storage), read through
 * Platform, and the app one (screens and their services), which is also the global Koin.
 */
class IxnoLorApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        val holder = ActivityKoinHolder()
        ActivityLocator.instance = holder

        // koinApplication builds a container without registering it globally, so it is reachable
        // only through Platform.koinInstance.
        Platform.koinInstance = koinApplication {
            androidContext(this@IxnoLorApplication)
            modules(app.di.AppModules.appModule)
        }
        // The app container is the global Koin, which the platform's JSON converter already logs to.
        holder._koinInstance = startKoin {
            androidContext(this@IxnoLorApplication)
            modules(di.AppModules.modules)
        }
        // The platform container's DownloadItem is this config (PlatformConfigFactory).
        Platform.instance.config = TalentConfig()
        // eventBus must be assigned before the register calls below, which use it; each handler is
        // given Platform.instance itself.
        Platform.instance.apply {
            logger = LoggerProvider().dependency.value
            log = LogProvider().dependency.value
            schedulers = SchedulersProvider().dependency.value
            eventBus = EventBusProvider().dependency.value
            contentResolver = ContentResolverProvider().dependency.value
            fileUtil = FileUtilProvider().dependency.value
            jsonSerialization = JsonSerializationProvider().dependency.value
            resultsFactory = ResultsFactoryProvider().dependency.value
            keyValueStore = KeyValueStoreProvider().dependency.value
            dateUtil = DateUtilProvider().dependency.value
            messagesRepository = MessagesRepositoryProvider().dependency.value
            unitContentDownloader = UnitContentDownloaderProvider().dependency.value
            usersRepository = UsersRepositoryProvider().dependency.value
            userSession = UserSessionProvider().dependency.value
            preferencesStore = PreferencesStoreProvider().dependency.value
            remoteDataSource = RemoteDataSourceProvider().dependency.value

            // Sign-in success enables refresh, sign-out disables it, and the clear-offline-data
            // action clears the cache and syncs.
            eventBus.register("com.epignosishq.action.USER_SESSION.SIGN_IN_SUCCESS", EnableRefresh(this))
            eventBus.register("com.epignosishq.action.USER_SESSION.SIGN_OUT", DisableRefresh(this))
            eventBus.register("com.epignosishq.action.USER_SESSION.CLEAR_OFFLINE_DATA", ClearCacheAndSync(this))
        }
        // The holder gets the same config object, not a copy.
        holder.config = Platform.instance.config
        // Both constructor arguments are resolved by type from the platform container, so both
        // types must be declared in its modules.
        RealmManager(this, Platform.koinInstance.koin.get(), Platform.koinInstance.koin.get())

    }
}
