package app.di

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
        registry.single<DownloadItem>(definition = PlatformConfigFactory)
        registry.single<EventBus>(definition = EventBusFactory)
        registry.single<AuthRepository>(definition = DefaultAuthRepositoryFactory)
        registry.single<TextTransform>(definition = TextTransformFactory)
        registry.single<KeyValueStore>(definition = StorageModelFactory)
        registry.single<JsonSerialization>(definition = JsonConverterFactory)
        registry.single<EventLogger>(definition = TimberLoggerFactory)
        registry.single<Logger>(definition = InstabugReporterFactory)
        registry.single<SessionState2>(definition = ConnectivityMonitorFactory)
        registry.single<AppPreferences>(definition = AppPreferencesFactory)
        registry.single<ErrorHandler>(definition = ApiErrorResolverFactory)
        registry.single<ThreadPolicy>(definition = ThreadPolicyFactory)
        registry.single<CredentialStore>(definition = DomainPreferencesFactory)
        registry.single<RequestExecutor>(definition = ApiClientFactory)
        registry.single<RemoteDataSource>(definition = DomainManagerFactory)
        registry.single<PlatformApi>(definition = PlatformApiFactory)
        registry.single<KeyValueCache>(definition = KeyValueCacheFactory)
        registry.single<KeyValueMigrator>(definition = KeyValueMigratorFactory)
        registry.single<UnitView>(definition = UserSessionFactory)
        registry.single<Launchable>(definition = DownloadSyncManagerFactory)
        registry.single<ItemRepository>(definition = ItemRepositoryFactory)
        registry.single<SectionRepository>(definition = SectionRepositoryFactory)
        registry.single<LessonRepository>(definition = LessonRepositoryFactory)
        registry.single<ItemLoader>(definition = ItemLoaderFactory)
        registry.single<SearchResults.ResultsFactory>(definition = SearchResultsFactory)
        registry.single<DownloadStarter>(definition = DownloadStarterFactory)
        registry.single<ScoreCalculator>(definition = ScoreCalculatorFactory)
        registry.single<FolderSource>(definition = FolderSourceFactory)
        registry.single<FolderCache>(definition = FolderCacheFactory)
        registry.single<FolderSync>(definition = FolderSyncFactory)
        registry.single<FolderStore>(definition = FolderStoreFactory)
        registry.single<FolderDao>(definition = FolderDaoFactory)
        registry.single<FolderItemSource>(definition = FolderItemSourceFactory)
        registry.single<DiscussionSource>(definition = SessionModelFactory)
        registry.single<ContentApi>(definition = CourseRepositoryFactory)
        registry.single<ProgressApi>(definition = UnitRepositoryFactory)
        registry.single<ReportApi>(definition = ReportApiFactory)
        registry.single<MessageApi>(definition = MessageRepositoryFactory)
        registry.single<DiscussionApi>(definition = DiscussionRepositoryFactory)
        registry.single<Checkable>(definition = SessionStateProviderFactory)
        registry.single<CoursesProvider>(definition = CoursesRepositoryFactory)
        registry.single<AccountService>(definition = AuthRepositoryImplFactory)
        registry.single<TestService>(definition = MessagesRepositoryFactory)
        registry.single<SessionRepository>(definition = DiscussionsRepositoryFactory)
        registry.single<UserService>(definition = SessionFacadeFactory)
        registry.single<MediaRepository>(definition = MediaRepositoryFactory)
        registry.single<CourseDataSource>(definition = CourseDataSourceFactory)
        registry.single<UnitRepository>(definition = UnitTestRepositoryFactory)
        registry.single<CourseRepository>(definition = CourseSearchFactory)
        registry.single<AppInfo>(definition = AppInfoFactory)
        registry.single<FileStore>(definition = FileStoreFactory)
        registry.single<ContentResolver>(definition = ContentResolverFactory)
        registry.single<Clock>(definition = ClockFactory)
        registry.single<TextTransformer>(definition = TextTransformerFactory)
        registry.single<FileCopier>(definition = FileCopierFactory)
        registry.single<UnitContentFetcher>(definition = UnitContentFetcherFactory)
        registry.single<UrlResolver>(definition = UrlResolverFactory)
    }
}
