package app.di

import di.def
import org.koin.core.module.Module
import android.content.ContentResolver
import concurrent.schedulers.AuthRepository
import com.ixnolor.android.core.platform.util.EventBus
import content.CredentialStore
import content.PlatformApi
import content.RemoteDataSource
import content.RequestExecutor
import content.SessionState2
import download.DownloadItem
import download.DownloadStarter
import folder.FolderCache
import folder.FolderDao
import source.DiscussionSource
import folder.FolderItemSource
import folder.FolderSource
import folder.FolderStore
import folder.FolderSync
import lesson.ItemRepository
import lesson.LessonRepository
import lesson.SectionRepository
import app.model.SearchResults
import app.network.ErrorHandler
import preferences.AppPreferences
import preferences.ThreadPolicy
import remote.ContentApi
import remote.DiscussionApi
import remote.MessageApi
import remote.ProgressApi
import remote.ReportApi
import serialization.JsonSerialization
import app.session2.AccountService
import app.session2.Checkable
import app.session2.CourseDataSource
import app.session2.CourseRepository
import app.session2.CoursesProvider
import app.session2.MediaRepository
import app.session2.SessionRepository
import app.session2.TestService
import app.session2.UnitRepository
import app.session2.UserService
import storage.KeyValueCache
import storage.KeyValueMigrator
import storage.KeyValueStore
import app.transform.TextTransform
import unit.ItemLoader
import unit.Launchable
import unit.UnitContentFetcher
import unit.UnitView
import unit.UrlResolver
import app.util2.AppInfo
import app.util2.Clock
import app.util2.EventLogger
import app.util2.FileCopier
import app.util2.FileStore
import app.util2.Logger
import app.util2.ScoreCalculator
import app.util2.TextTransformer

/**
 * Module body passed to the module builder; invoking it with a module adds one singleton per bound
 * type, 57 in all. No definition binds secondary types, so each instance is reachable only under
 * the type named in its own line.
 */
object ModuleDefinition : (Module) -> Unit {
    override fun invoke(registry: Module) {
        registry.single<DownloadItem>(definition = def(PlatformConfigFactory))
        registry.single<EventBus>(definition = def(EventBusFactory))
        registry.single<AuthRepository>(definition = def(DefaultAuthRepositoryFactory))
        registry.single<TextTransform>(definition = def(TextTransformFactory))
        registry.single<KeyValueStore>(definition = def(StorageModelFactory))
        registry.single<JsonSerialization>(definition = def(JsonConverterFactory))
        registry.single<EventLogger>(definition = def(TimberLoggerFactory))
        registry.single<Logger>(definition = def(InstabugReporterFactory))
        registry.single<SessionState2>(definition = def(ConnectivityMonitorFactory))
        registry.single<AppPreferences>(definition = def(AppPreferencesFactory))
        registry.single<ErrorHandler>(definition = def(ApiErrorResolverFactory))
        registry.single<ThreadPolicy>(definition = def(ThreadPolicyFactory))
        registry.single<CredentialStore>(definition = def(DomainPreferencesFactory))
        registry.single<RequestExecutor>(definition = def(ApiClientFactory))
        registry.single<RemoteDataSource>(definition = def(DomainManagerFactory))
        registry.single<PlatformApi>(definition = def(PlatformApiFactory))
        registry.single<KeyValueCache>(definition = def(KeyValueCacheFactory))
        registry.single<KeyValueMigrator>(definition = def(KeyValueMigratorFactory))
        registry.single<UnitView>(definition = def(UserSessionFactory))
        registry.single<Launchable>(definition = def(DownloadSyncManagerFactory))
        registry.single<ItemRepository>(definition = def(ItemRepositoryFactory))
        registry.single<SectionRepository>(definition = def(SectionRepositoryFactory))
        registry.single<LessonRepository>(definition = def(LessonRepositoryFactory))
        registry.single<ItemLoader>(definition = def(ItemLoaderFactory))
        registry.single<SearchResults.ResultsFactory>(definition = def(SearchResultsFactory))
        registry.single<DownloadStarter>(definition = def(DownloadStarterFactory))
        registry.single<ScoreCalculator>(definition = def(ScoreCalculatorFactory))
        registry.single<FolderSource>(definition = def(FolderSourceFactory))
        registry.single<FolderCache>(definition = def(FolderCacheFactory))
        registry.single<FolderSync>(definition = def(FolderSyncFactory))
        registry.single<FolderStore>(definition = def(FolderStoreFactory))
        registry.single<FolderDao>(definition = def(FolderDaoFactory))
        registry.single<FolderItemSource>(definition = def(FolderItemSourceFactory))
        registry.single<DiscussionSource>(definition = def(SessionModelFactory))
        registry.single<ContentApi>(definition = def(CourseRepositoryFactory))
        registry.single<ProgressApi>(definition = def(UnitRepositoryFactory))
        registry.single<ReportApi>(definition = def(ReportApiFactory))
        registry.single<MessageApi>(definition = def(MessageRepositoryFactory))
        registry.single<DiscussionApi>(definition = def(DiscussionRepositoryFactory))
        registry.single<Checkable>(definition = def(SessionStateProviderFactory))
        registry.single<CoursesProvider>(definition = def(CoursesRepositoryFactory))
        registry.single<AccountService>(definition = def(AuthRepositoryImplFactory))
        registry.single<TestService>(definition = def(MessagesRepositoryFactory))
        registry.single<SessionRepository>(definition = def(DiscussionsRepositoryFactory))
        registry.single<UserService>(definition = def(SessionFacadeFactory))
        registry.single<MediaRepository>(definition = def(MediaRepositoryFactory))
        registry.single<CourseDataSource>(definition = def(CourseDataSourceFactory))
        registry.single<UnitRepository>(definition = def(UnitTestRepositoryFactory))
        registry.single<CourseRepository>(definition = def(CourseSearchFactory))
        registry.single<AppInfo>(definition = def(AppInfoFactory))
        registry.single<FileStore>(definition = def(FileStoreFactory))
        registry.single<ContentResolver>(definition = def(ContentResolverFactory))
        registry.single<Clock>(definition = def(ClockFactory))
        registry.single<TextTransformer>(definition = def(TextTransformerFactory))
        registry.single<FileCopier>(definition = def(FileCopierFactory))
        registry.single<UnitContentFetcher>(definition = def(UnitContentFetcherFactory))
        registry.single<UrlResolver>(definition = def(UrlResolverFactory))
    }
}
