/*
 * Builds the app's platform dependency graph in the global Koin against a local PlatformServer,
 * for screen tests that need the real services. The constructor starts the server, sets the
 * config's scheme to http, registers every platform binding through its factory definitions,
 * starts Koin, loads the given screen modules on top and stores the server's address as the
 * domain. stop undoes this in order: Koin first, then the Realm data, then the server. Each
 * instance must be stopped before the next is built, since only one global Koin can be started at
 * a time.
 */
package app.login

import app.di.AccountStorageFactory
import app.di.ApiClientFactory
import app.di.ApiErrorResolverFactory
import app.di.AppInfoFactory
import app.di.AppStorageFactory
import app.di.AuthRepositoryImplFactory
import app.di.ConnectivityMonitorFactory
import app.di.CourseRepositoryFactory
import app.di.CoursesRepositoryFactory
import app.di.DefaultAuthRepositoryFactory
import app.di.DiscussionRepositoryFactory
import app.di.DiscussionsRepositoryFactory
import app.di.DomainManagerFactory
import app.di.DomainPreferencesFactory
import app.di.DownloadStorageFactory
import app.di.DownloadStoreFactory
import app.di.EventBusFactory
import app.di.FolderItemSourceFactory
import app.di.FolderSyncFactory
import app.di.InstabugReporterFactory
import app.di.JsonConverterFactory
import app.di.KeyValueMigratorFactory
import app.di.MessageRepositoryFactory
import app.di.MessagesRepositoryFactory
import app.di.PlatformConfigFactory
import app.di.SectionRepositoryFactory
import app.di.ServerApiClientFactory
import app.di.SessionFacadeFactory
import app.di.SessionModelFactory
import app.di.StorageModelFactory
import app.di.TextTransformFactory
import app.di.TimberLoggerFactory
import app.di.UnitRepositoryFactory
import app.di.UserSessionFactory
import app.model3.Report
import app.network.ErrorHandler
import app.platform.Platform
import app.repository.UnitRepository as CourseStore
import app.session2.AccountService
import app.session2.CoursesProvider
import app.session2.SessionRepository
import app.session2.TestService
import app.session2.UserService
import app.source.FolderItemSource
import app.transform.TextTransform
import app.util2.AppInfo
import app.util2.EventLogger
import app.util2.FileStore
import app.util2.Logger
import com.ixnolor.android.core.platform.util.EventBus
import concurrent.schedulers.AuthRepository
import config.TalentConfig
import content.CredentialStore
import content.IxnoLorApi
import content.RemoteDataSource
import content.RequestExecutor
import content.SessionState2
import credentials.CredentialsProvider
import di.def
import download.DownloadItem
import io.reactivex.rxjava3.core.Observable
import discussion.awaitMain
import io.realm.Realm
import java.lang.reflect.Proxy
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import remote.ContentApi
import remote.DiscussionApi
import remote.MessageApi
import remote.ReportApi
import serialization.JsonSerialization
import settings.BuildConfig
import source.DiscussionSource
import source.ProfileSource
import source.RealmStore
import storage.KeyValueStore
import stubs.server.PlatformServer
import unit.UnitView
import wj.SessionCredentials

/**
 * The platform container as the app builds it (its own factory objects, as in PlatformContainerTest),
 * against the platform's stand-in server; the global Koin, which the screens read, holds it and
 * [screens].
 */
class PlatformAccount(vararg screens: Module) {
    /**
     * Started on construction so its port is known when the domain is set at the end of init.
     */
    val server = PlatformServer().also { it.start() }

    init {
        // Set before the graph is built, so services that read the config use the http scheme the
        // local server speaks.
        Platform.instance.config = TalentConfig(scheme = "http://")
        // koinApplication builds the graph without starting it; it is stored in
        // Platform.koinInstance, which screens and tests read, and is started as the global
        // context afterwards.
        Platform.koinInstance = koinApplication {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module {
                single<DownloadItem>(definition = def(PlatformConfigFactory))
                single<EventBus>(definition = def(EventBusFactory))
                single<AuthRepository>(definition = def(DefaultAuthRepositoryFactory))
                single<TextTransform>(definition = def(TextTransformFactory))
                single<KeyValueStore>(definition = def(StorageModelFactory))
                single<JsonSerialization>(definition = def(JsonConverterFactory))
                single<EventLogger>(definition = def(TimberLoggerFactory))
                single<Logger>(definition = def(InstabugReporterFactory))
                single<AppInfo>(definition = def(AppInfoFactory))
                single<SessionState2>(definition = def(ConnectivityMonitorFactory))
                single<SessionCredentials>(definition = def(DownloadStoreFactory))
                single<ErrorHandler>(definition = def(ApiErrorResolverFactory))
                single<api.HeaderProvider>(definition = def(AccountStorageFactory))
                single<CredentialStore>(definition = def(DomainPreferencesFactory))
                single<RequestExecutor>(definition = def(ApiClientFactory))
                single<RemoteDataSource>(definition = def(DomainManagerFactory))
                single<IxnoLorApi>(definition = def(ServerApiClientFactory))
                single<CredentialsProvider>(definition = def(AppStorageFactory))
                single<BuildConfig>(definition = def(FolderSyncFactory))
                single<RealmStore>(definition = def(KeyValueMigratorFactory))
                single<FileStore>(definition = def(DownloadStorageFactory))
                single<UnitView>(definition = def(UserSessionFactory))
                single<ProfileSource>(definition = def(SectionRepositoryFactory))
                single<DiscussionSource>(definition = def(SessionModelFactory))
                single<FolderItemSource>(definition = def(FolderItemSourceFactory))
                single<ContentApi>(definition = def(CourseRepositoryFactory))
                single<ReportApi>(definition = def(UnitRepositoryFactory))
                single<MessageApi>(definition = def(MessageRepositoryFactory))
                single<DiscussionApi>(definition = def(DiscussionRepositoryFactory))
                single<CoursesProvider>(definition = def(CoursesRepositoryFactory))
                single<AccountService>(definition = def(AuthRepositoryImplFactory))
                single<TestService>(definition = def(MessagesRepositoryFactory))
                single<SessionRepository>(definition = def(DiscussionsRepositoryFactory))
                single<UserService>(definition = def(SessionFacadeFactory))
                // A Launchable whose start and stop do nothing.
                single<unit.Launchable> { object : unit.Launchable { override fun start() = Unit; override fun stop() = Unit } }
                // The sign-in screens store no courses: a course store that answers nothing stored and
                // stores nothing keeps them apart from the Realm store the other tests use.
                single<CourseStore> { emptyCourseStore() }
            })
        }
        startKoin(Platform.koinInstance)
        // Screen modules load after the platform ones, so their definitions can get() platform
        // services such as the preference store.
        loadKoinModules(screens.toList())
        // Host and port with no scheme, written to the same credential store instance the screens
        // resolve.
        Platform.koinInstance.koin.get<CredentialStore>().setDomain("127.0.0.1:${server.port}")
    }

    /**
     * Resolved on each read, so it returns the binding current at that moment; read before an
     * override is declared, it gives the original service, which is how the login test's wrapper
     * forwards to it.
     */
    val account: AccountService get() = Platform.koinInstance.koin.get()

    fun stop() {
        stopKoin()
        // Signing out clears the stored data in the background: the store goes once that lets it go.
        awaitMain { runCatching { Realm.getDefaultConfiguration()?.let { Realm.deleteRealm(it) } }.isSuccess }
        server.stop()
    }

    /**
     * Answers every method by its return type. For an Observable it reads the single type
     * argument: Observable<Map<String, Report>> has Map as the raw type and emits one emptyMap,
     * Observable<List<X>> emits one emptyList, and any other element type emits Unit. A method
     * returning List gets an empty list and everything else gets null. single() assumes the return
     * type has exactly one type argument.
     */
    private fun emptyCourseStore(): CourseStore = Proxy.newProxyInstance(
        CourseStore::class.java.classLoader, arrayOf(CourseStore::class.java)
    ) { _, method, _ ->
        val emitted = (method.genericReturnType as? java.lang.reflect.ParameterizedType)?.actualTypeArguments?.single()
        val nothing: Any = when ((emitted as? java.lang.reflect.ParameterizedType)?.rawType ?: emitted) {
            Map::class.java -> emptyMap<String, Report>()
            List::class.java -> emptyList<Any>()
            else -> Unit
        }
        when (method.returnType) {
            Observable::class.java -> Observable.just(nothing)
            List::class.java -> emptyList<Any>()
            else -> null
        }
    } as CourseStore
}
