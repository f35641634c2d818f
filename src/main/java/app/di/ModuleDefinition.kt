package app.di

import org.koin.core.module.Module
import android.content.ContentResolver
import concurrent.schedulers.AuthRepository
import com.ixnolor.android.core.platform.util.EventBus
import content.CredentialStore
import content.IxnoLorApi
import content.RemoteDataSource
import content.RequestExecutor
import content.SessionState2
import download.DownloadItem
import download.DownloadStarter
import db.RecentSearchesDb
import source.DiscussionSource
import app.source.FolderItemSource
import app.source.DownloadSource
import settings.BuildConfig
import downloader.UnitContentDownloader
import app.repository.UnitRepository as CourseStore
import source.ProfileSource
import app.model.SearchResults
import app.network.ErrorHandler
import api.HeaderProvider
import wj.SessionCredentials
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
import credentials.CredentialsProvider
import source.RealmStore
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
 * type, 55 in all. No definition binds secondary types, so each instance is reachable only under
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
        registry.single<SessionCredentials>(definition = DownloadStoreFactory)
        registry.single<ErrorHandler>(definition = ApiErrorResolverFactory)
        registry.single<HeaderProvider>(definition = AccountStorageFactory)
        registry.single<CredentialStore>(definition = DomainPreferencesFactory)
        registry.single<RequestExecutor>(definition = ApiClientFactory)
        registry.single<RemoteDataSource>(definition = DomainManagerFactory)
        registry.single<IxnoLorApi>(definition = ServerApiClientFactory)
        registry.single<CredentialsProvider>(definition = AppStorageFactory)
        registry.single<RealmStore>(definition = KeyValueMigratorFactory)
        registry.single<UnitView>(definition = UserSessionFactory)
        registry.single<Launchable>(definition = DownloadSyncManagerFactory)
        registry.single<UnitContentDownloader>(definition = ItemRepositoryFactory)
        registry.single<ProfileSource>(definition = SectionRepositoryFactory)
        registry.single<CourseStore>(definition = LessonRepositoryFactory)
        registry.single<ItemLoader>(definition = ItemLoaderFactory)
        registry.single<SearchResults.ResultsFactory>(definition = SearchResultsFactory)
        registry.single<DownloadStarter>(definition = DownloadStarterFactory)
        registry.single<ScoreCalculator>(definition = ScoreCalculatorFactory)
        registry.single<DownloadSource>(definition = FolderSourceFactory)
        registry.single<RecentSearchesDb>(definition = FolderCacheFactory)
        registry.single<BuildConfig>(definition = FolderSyncFactory)
        registry.single<FolderItemSource>(definition = FolderItemSourceFactory)
        registry.single<DiscussionSource>(definition = SessionModelFactory)
        registry.single<ContentApi>(definition = CourseRepositoryFactory)
        registry.single<ProgressApi>(definition = RecentSearchRepositoryFactory)
        registry.single<ReportApi>(definition = UnitRepositoryFactory)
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
        registry.single<FileStore>(definition = DownloadStorageFactory)
        registry.single<ContentResolver>(definition = ContentResolverFactory)
        registry.single<Clock>(definition = ClockFactory)
        registry.single<TextTransformer>(definition = TextTransformerFactory)
        registry.single<FileCopier>(definition = FileCopierFactory)
        registry.single<UnitContentFetcher>(definition = UnitContentFetcherFactory)
        registry.single<UrlResolver>(definition = UrlResolverFactory)
    }
}
