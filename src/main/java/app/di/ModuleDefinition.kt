/*
 * Fills a Koin module with 57 singleton bindings, one for each distinct primary type, each backed
 * by a factory object. Every block repeats the same four steps. It builds a BeanDefinition in the
 * root scope with no named qualifier and no secondary types, then passes it to saveSingle together
 * with the index key for its primary type. It keeps the returned provider, and adds that provider
 * to the module's eager set only when the module was created with createdAtStart. AppModules hands
 * this object to module(), which runs invoke once while appModule is being built. No instance is
 * made during invoke itself; the definitions run later, when Koin resolves them or creates eager
 * instances.
 */
package app.di

import di.def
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
import download2.DownloadFactory
import app.course.download.FileDownloaderFactory
import app.course.download.UnitContentDownloader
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
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.qualifier.Qualifier
import di.rootScopeQualifier
import di.saveSingle
import kotlin.reflect.KClass

/**
 * Implementing (Module) -> Unit lets this object be passed straight to module() as its declaration
 * block, because Kotlin treats a function type with a Module receiver and one with a Module
 * parameter as interchangeable. So registry is the very Module that module() is constructing.
 */
object ModuleDefinition : (Module) -> Unit {
    // Registers each dependency as a singleton definition in the module
    override fun invoke(registry: Module) {
        val scope = Kind.Singleton
        val secondaryTypes = emptyList<KClass<*>>()

        // Each factory object only supplies how to build an instance. Lookups never see its name;
        // they go by the class literal given to BeanDefinition. For example, factory1 produces
        // whatever a request for DownloadItem returns. Several factory names below do not resemble
        // the type they are registered under, so trace a binding by its class literal.
        val factory1 = PlatformConfigFactory
        // This value fills BeanDefinition's scope-qualifier slot, not its named-qualifier slot.
        // The named qualifier is the null third argument, so every binding here is unnamed and is
        // found by type alone.
        val qualifier1: Qualifier = rootScopeQualifier
        // Arguments are, in order: scope qualifier, primary type, named qualifier (null),
        // definition, kind, and secondary types. def converts the factory object into the
        // Definition<DownloadItem> this constructor expects. The definition runs only when the
        // provider first needs an instance.
        val definition1 = BeanDefinition(qualifier1, DownloadItem::class, null, def<DownloadItem>(factory1), scope, secondaryTypes)
        // The key is built from the same three inputs as the definition: primary type, null named
        // qualifier and root scope qualifier. It passes rootScopeQualifier directly rather than
        // qualifier1, and the two must stay equal. If they drifted apart, the key would no longer
        // describe the definition stored under it. For this block the key combines DownloadItem's
        // full class name, an empty qualifier part and the root scope qualifier.
        val provider1: SingleInstanceFactory<*> = saveSingle(
            definition1,
            registry,
            indexKey(definition1.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        // Module.createdAtStart is fixed when the module is constructed. AppModules calls module()
        // without setting it, so it keeps Koin's default of false and this branch is skipped for
        // appModule. Each block below repeats the check, so passing createdAtStart = true there
        // would make all 57 bindings eager at once.
        if (registry.createdAtStart) {
            // Providers in eagerInstances are created when Koin starts, not on first request. That
            // means a failing factory would surface at startup instead of at first use.
            registry.eagerInstances.add(provider1)
        }

        // As a singleton, one EventBus instance is shared by every consumer that resolves
        // EventBus, so all of them work against the same object for the life of the container.
        val factory2 = EventBusFactory
        val qualifier2: Qualifier = rootScopeQualifier
        val definition2 = BeanDefinition(qualifier2, EventBus::class, null, def<EventBus>(factory2), scope, secondaryTypes)
        val provider2: SingleInstanceFactory<*> = saveSingle(
            definition2,
            registry,
            indexKey(definition2.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider2)
        }

        val factory3 = DefaultAuthRepositoryFactory
        val qualifier3: Qualifier = rootScopeQualifier
        val definition3 = BeanDefinition(qualifier3, AuthRepository::class, null, def<AuthRepository>(factory3), scope, secondaryTypes)
        val provider3: SingleInstanceFactory<*> = saveSingle(
            definition3,
            registry,
            indexKey(definition3.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider3)
        }

        val factory4 = TextTransformFactory
        val qualifier4: Qualifier = rootScopeQualifier
        val definition4 = BeanDefinition(qualifier4, TextTransform::class, null, def<TextTransform>(factory4), scope, secondaryTypes)
        val provider4: SingleInstanceFactory<*> = saveSingle(
            definition4,
            registry,
            indexKey(definition4.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider4)
        }

        val factory5 = StorageModelFactory
        val qualifier5: Qualifier = rootScopeQualifier
        val definition5 = BeanDefinition(qualifier5, KeyValueStore::class, null, def<KeyValueStore>(factory5), scope, secondaryTypes)
        val provider5: SingleInstanceFactory<*> = saveSingle(
            definition5,
            registry,
            indexKey(definition5.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider5)
        }

        // Registration order inside invoke does not decide construction order. Definitions run
        // when they are resolved, so a factory in an earlier block can still obtain a type
        // registered further down. A type that is registered nowhere fails only when it is first
        // requested.
        val factory6 = JsonConverterFactory
        val qualifier6: Qualifier = rootScopeQualifier
        val definition6 = BeanDefinition(qualifier6, JsonSerialization::class, null, def<JsonSerialization>(factory6), scope, secondaryTypes)
        val provider6: SingleInstanceFactory<*> = saveSingle(
            definition6,
            registry,
            indexKey(definition6.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider6)
        }

        val factory7 = TimberLoggerFactory
        val qualifier7: Qualifier = rootScopeQualifier
        val definition7 = BeanDefinition(qualifier7, EventLogger::class, null, def<EventLogger>(factory7), scope, secondaryTypes)
        val provider7: SingleInstanceFactory<*> = saveSingle(
            definition7,
            registry,
            indexKey(definition7.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider7)
        }

        val factory8 = InstabugReporterFactory
        val qualifier8: Qualifier = rootScopeQualifier
        val definition8 = BeanDefinition(qualifier8, Logger::class, null, def<Logger>(factory8), scope, secondaryTypes)
        val provider8: SingleInstanceFactory<*> = saveSingle(
            definition8,
            registry,
            indexKey(definition8.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider8)
        }

        // The class literal SessionState2 from the content package is the lookup type. Consumers
        // must request exactly this class, because no secondary types widen the match.
        val factory9 = ConnectivityMonitorFactory
        val qualifier9: Qualifier = rootScopeQualifier
        val definition9 = BeanDefinition(qualifier9, SessionState2::class, null, def<SessionState2>(factory9), scope, secondaryTypes)
        val provider9: SingleInstanceFactory<*> = saveSingle(
            definition9,
            registry,
            indexKey(definition9.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider9)
        }

        // The factory object's name has no part in resolution. This binding answers requests for
        // wj.SessionCredentials and nothing else.
        val factory10 = DownloadStoreFactory
        val qualifier10: Qualifier = rootScopeQualifier
        val definition10 = BeanDefinition(qualifier10, SessionCredentials::class, null, def<SessionCredentials>(factory10), scope, secondaryTypes)
        val provider10: SingleInstanceFactory<*> = saveSingle(
            definition10,
            registry,
            indexKey(definition10.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider10)
        }

        val factory11 = ApiErrorResolverFactory
        val qualifier11: Qualifier = rootScopeQualifier
        val definition11 = BeanDefinition(qualifier11, ErrorHandler::class, null, def<ErrorHandler>(factory11), scope, secondaryTypes)
        val provider11: SingleInstanceFactory<*> = saveSingle(
            definition11,
            registry,
            indexKey(definition11.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider11)
        }

        val factory12 = AccountStorageFactory
        val qualifier12: Qualifier = rootScopeQualifier
        val definition12 = BeanDefinition(qualifier12, HeaderProvider::class, null, def<HeaderProvider>(factory12), scope, secondaryTypes)
        val provider12: SingleInstanceFactory<*> = saveSingle(
            definition12,
            registry,
            indexKey(definition12.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider12)
        }

        val factory13 = DomainPreferencesFactory
        val qualifier13: Qualifier = rootScopeQualifier
        val definition13 = BeanDefinition(qualifier13, CredentialStore::class, null, def<CredentialStore>(factory13), scope, secondaryTypes)
        val provider13: SingleInstanceFactory<*> = saveSingle(
            definition13,
            registry,
            indexKey(definition13.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider13)
        }

        val factory14 = ApiClientFactory
        val qualifier14: Qualifier = rootScopeQualifier
        val definition14 = BeanDefinition(qualifier14, RequestExecutor::class, null, def<RequestExecutor>(factory14), scope, secondaryTypes)
        val provider14: SingleInstanceFactory<*> = saveSingle(
            definition14,
            registry,
            indexKey(definition14.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider14)
        }

        // RemoteDataSource is keyed under the content package's class. A class with the same
        // simple name in another package would get a different key, because the key uses the full
        // class name.
        val factory15 = DomainManagerFactory
        val qualifier15: Qualifier = rootScopeQualifier
        val definition15 = BeanDefinition(qualifier15, RemoteDataSource::class, null, def<RemoteDataSource>(factory15), scope, secondaryTypes)
        val provider15: SingleInstanceFactory<*> = saveSingle(
            definition15,
            registry,
            indexKey(definition15.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider15)
        }

        val factory16 = ServerApiClientFactory
        val qualifier16: Qualifier = rootScopeQualifier
        val definition16 = BeanDefinition(qualifier16, IxnoLorApi::class, null, def<IxnoLorApi>(factory16), scope, secondaryTypes)
        val provider16: SingleInstanceFactory<*> = saveSingle(
            definition16,
            registry,
            indexKey(definition16.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider16)
        }

        val factory17 = AppStorageFactory
        val qualifier17: Qualifier = rootScopeQualifier
        val definition17 = BeanDefinition(qualifier17, CredentialsProvider::class, null, def<CredentialsProvider>(factory17), scope, secondaryTypes)
        val provider17: SingleInstanceFactory<*> = saveSingle(
            definition17,
            registry,
            indexKey(definition17.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider17)
        }

        val factory18 = KeyValueMigratorFactory
        val qualifier18: Qualifier = rootScopeQualifier
        val definition18 = BeanDefinition(qualifier18, RealmStore::class, null, def<RealmStore>(factory18), scope, secondaryTypes)
        val provider18: SingleInstanceFactory<*> = saveSingle(
            definition18,
            registry,
            indexKey(definition18.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider18)
        }

        // The UnitView, Launchable and UnitContentDownloader bindings in the next three blocks
        // follow the same shape. Only the factory and class literal change between them.
        val factory19 = UserSessionFactory
        val qualifier19: Qualifier = rootScopeQualifier
        val definition19 = BeanDefinition(qualifier19, UnitView::class, null, def<UnitView>(factory19), scope, secondaryTypes)
        val provider19: SingleInstanceFactory<*> = saveSingle(
            definition19,
            registry,
            indexKey(definition19.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider19)
        }

        val factory20 = DownloadSyncManagerFactory
        val qualifier20: Qualifier = rootScopeQualifier
        val definition20 = BeanDefinition(qualifier20, Launchable::class, null, def<Launchable>(factory20), scope, secondaryTypes)
        val provider20: SingleInstanceFactory<*> = saveSingle(
            definition20,
            registry,
            indexKey(definition20.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider20)
        }

        val factory21 = ItemRepositoryFactory
        val qualifier21: Qualifier = rootScopeQualifier
        val definition21 = BeanDefinition(qualifier21, UnitContentDownloader::class, null, def<UnitContentDownloader>(factory21), scope, secondaryTypes)
        val provider21: SingleInstanceFactory<*> = saveSingle(
            definition21,
            registry,
            indexKey(definition21.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider21)
        }

        val factory22 = SectionRepositoryFactory
        val qualifier22: Qualifier = rootScopeQualifier
        val definition22 = BeanDefinition(qualifier22, ProfileSource::class, null, def<ProfileSource>(factory22), scope, secondaryTypes)
        val provider22: SingleInstanceFactory<*> = saveSingle(
            definition22,
            registry,
            indexKey(definition22.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider22)
        }

        val factory23 = LessonRepositoryFactory
        val qualifier23: Qualifier = rootScopeQualifier
        val definition23 = BeanDefinition(qualifier23, CourseStore::class, null, def<CourseStore>(factory23), scope, secondaryTypes)
        val provider23: SingleInstanceFactory<*> = saveSingle(
            definition23,
            registry,
            indexKey(definition23.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider23)
        }

        val factory24 = ItemLoaderFactory
        val qualifier24: Qualifier = rootScopeQualifier
        val definition24 = BeanDefinition(qualifier24, ItemLoader::class, null, def<ItemLoader>(factory24), scope, secondaryTypes)
        val provider24: SingleInstanceFactory<*> = saveSingle(
            definition24,
            registry,
            indexKey(definition24.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider24)
        }

        // The primary type is a nested class, so the key uses SearchResults.ResultsFactory's full
        // name, including the outer class. A request for SearchResults itself does not match this
        // binding.
        val factory25 = SearchResultsFactory
        val qualifier25: Qualifier = rootScopeQualifier
        val definition25 = BeanDefinition(qualifier25, SearchResults.ResultsFactory::class, null, def<SearchResults.ResultsFactory>(factory25), scope, secondaryTypes)
        val provider25: SingleInstanceFactory<*> = saveSingle(
            definition25,
            registry,
            indexKey(definition25.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider25)
        }

        // Starting with this block, the types registered under download-related factory names are
        // DownloadStarter, ScoreCalculator and DownloadSource. As everywhere in this file, the
        // class literal decides what the binding answers.
        val factory26 = DownloadStarterFactory
        val qualifier26: Qualifier = rootScopeQualifier
        val definition26 = BeanDefinition(qualifier26, DownloadStarter::class, null, def<DownloadStarter>(factory26), scope, secondaryTypes)
        val provider26: SingleInstanceFactory<*> = saveSingle(
            definition26,
            registry,
            indexKey(definition26.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider26)
        }

        val factory27 = ScoreCalculatorFactory
        val qualifier27: Qualifier = rootScopeQualifier
        val definition27 = BeanDefinition(qualifier27, ScoreCalculator::class, null, def<ScoreCalculator>(factory27), scope, secondaryTypes)
        val provider27: SingleInstanceFactory<*> = saveSingle(
            definition27,
            registry,
            indexKey(definition27.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider27)
        }

        val factory28 = FolderSourceFactory
        val qualifier28: Qualifier = rootScopeQualifier
        val definition28 = BeanDefinition(qualifier28, DownloadSource::class, null, def<DownloadSource>(factory28), scope, secondaryTypes)
        val provider28: SingleInstanceFactory<*> = saveSingle(
            definition28,
            registry,
            indexKey(definition28.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider28)
        }

        // RecentSearchesDb is held as a singleton. Every consumer shares the one instance this
        // factory returns, rather than each opening its own.
        val factory29 = FolderCacheFactory
        val qualifier29: Qualifier = rootScopeQualifier
        val definition29 = BeanDefinition(qualifier29, RecentSearchesDb::class, null, def<RecentSearchesDb>(factory29), scope, secondaryTypes)
        val provider29: SingleInstanceFactory<*> = saveSingle(
            definition29,
            registry,
            indexKey(definition29.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider29)
        }

        // The type bound is settings.BuildConfig from the imports. Consumers must import that
        // exact class to resolve this binding.
        val factory30 = FolderSyncFactory
        val qualifier30: Qualifier = rootScopeQualifier
        val definition30 = BeanDefinition(qualifier30, BuildConfig::class, null, def<BuildConfig>(factory30), scope, secondaryTypes)
        val provider30: SingleInstanceFactory<*> = saveSingle(
            definition30,
            registry,
            indexKey(definition30.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider30)
        }

        val factory31 = FolderStoreFactory
        val qualifier31: Qualifier = rootScopeQualifier
        val definition31 = BeanDefinition(qualifier31, DownloadFactory::class, null, def<DownloadFactory>(factory31), scope, secondaryTypes)
        val provider31: SingleInstanceFactory<*> = saveSingle(
            definition31,
            registry,
            indexKey(definition31.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider31)
        }

        val factory32 = FolderDaoFactory
        val qualifier32: Qualifier = rootScopeQualifier
        val definition32 = BeanDefinition(qualifier32, FileDownloaderFactory::class, null, def<FileDownloaderFactory>(factory32), scope, secondaryTypes)
        val provider32: SingleInstanceFactory<*> = saveSingle(
            definition32,
            registry,
            indexKey(definition32.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider32)
        }

        val factory33 = FolderItemSourceFactory
        val qualifier33: Qualifier = rootScopeQualifier
        val definition33 = BeanDefinition(qualifier33, FolderItemSource::class, null, def<FolderItemSource>(factory33), scope, secondaryTypes)
        val provider33: SingleInstanceFactory<*> = saveSingle(
            definition33,
            registry,
            indexKey(definition33.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider33)
        }

        val factory34 = SessionModelFactory
        val qualifier34: Qualifier = rootScopeQualifier
        val definition34 = BeanDefinition(qualifier34, DiscussionSource::class, null, def<DiscussionSource>(factory34), scope, secondaryTypes)
        val provider34: SingleInstanceFactory<*> = saveSingle(
            definition34,
            registry,
            indexKey(definition34.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider34)
        }

        // The five remote API types in these blocks (ContentApi, ProgressApi, ReportApi,
        // MessageApi and DiscussionApi) each get one root-scope singleton. They share no instance,
        // because every type has its own key.
        val factory35 = CourseRepositoryFactory
        val qualifier35: Qualifier = rootScopeQualifier
        val definition35 = BeanDefinition(qualifier35, ContentApi::class, null, def<ContentApi>(factory35), scope, secondaryTypes)
        val provider35: SingleInstanceFactory<*> = saveSingle(
            definition35,
            registry,
            indexKey(definition35.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider35)
        }

        val factory36 = RecentSearchRepositoryFactory
        val qualifier36: Qualifier = rootScopeQualifier
        val definition36 = BeanDefinition(qualifier36, ProgressApi::class, null, def<ProgressApi>(factory36), scope, secondaryTypes)
        val provider36: SingleInstanceFactory<*> = saveSingle(
            definition36,
            registry,
            indexKey(definition36.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider36)
        }

        val factory37 = UnitRepositoryFactory
        val qualifier37: Qualifier = rootScopeQualifier
        val definition37 = BeanDefinition(qualifier37, ReportApi::class, null, def<ReportApi>(factory37), scope, secondaryTypes)
        val provider37: SingleInstanceFactory<*> = saveSingle(
            definition37,
            registry,
            indexKey(definition37.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider37)
        }

        val factory38 = MessageRepositoryFactory
        val qualifier38: Qualifier = rootScopeQualifier
        val definition38 = BeanDefinition(qualifier38, MessageApi::class, null, def<MessageApi>(factory38), scope, secondaryTypes)
        val provider38: SingleInstanceFactory<*> = saveSingle(
            definition38,
            registry,
            indexKey(definition38.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider38)
        }

        val factory39 = DiscussionRepositoryFactory
        val qualifier39: Qualifier = rootScopeQualifier
        val definition39 = BeanDefinition(qualifier39, DiscussionApi::class, null, def<DiscussionApi>(factory39), scope, secondaryTypes)
        val provider39: SingleInstanceFactory<*> = saveSingle(
            definition39,
            registry,
            indexKey(definition39.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider39)
        }

        // Checkable is the lookup type here. Consumers resolving Checkable receive this factory's
        // instance. Any other implementation would need its own class literal or a named qualifier
        // to be told apart.
        val factory40 = SessionStateProviderFactory
        val qualifier40: Qualifier = rootScopeQualifier
        val definition40 = BeanDefinition(qualifier40, Checkable::class, null, def<Checkable>(factory40), scope, secondaryTypes)
        val provider40: SingleInstanceFactory<*> = saveSingle(
            definition40,
            registry,
            indexKey(definition40.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider40)
        }

        val factory41 = CoursesRepositoryFactory
        val qualifier41: Qualifier = rootScopeQualifier
        val definition41 = BeanDefinition(qualifier41, CoursesProvider::class, null, def<CoursesProvider>(factory41), scope, secondaryTypes)
        val provider41: SingleInstanceFactory<*> = saveSingle(
            definition41,
            registry,
            indexKey(definition41.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider41)
        }

        // AccountService, TestService, SessionRepository, UserService and MediaRepository in the
        // next blocks all come from app.session2. They are registered independently, one key each.
        val factory42 = AuthRepositoryImplFactory
        val qualifier42: Qualifier = rootScopeQualifier
        val definition42 = BeanDefinition(qualifier42, AccountService::class, null, def<AccountService>(factory42), scope, secondaryTypes)
        val provider42: SingleInstanceFactory<*> = saveSingle(
            definition42,
            registry,
            indexKey(definition42.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider42)
        }

        val factory43 = MessagesRepositoryFactory
        val qualifier43: Qualifier = rootScopeQualifier
        val definition43 = BeanDefinition(qualifier43, TestService::class, null, def<TestService>(factory43), scope, secondaryTypes)
        val provider43: SingleInstanceFactory<*> = saveSingle(
            definition43,
            registry,
            indexKey(definition43.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider43)
        }

        val factory44 = DiscussionsRepositoryFactory
        val qualifier44: Qualifier = rootScopeQualifier
        val definition44 = BeanDefinition(qualifier44, SessionRepository::class, null, def<SessionRepository>(factory44), scope, secondaryTypes)
        val provider44: SingleInstanceFactory<*> = saveSingle(
            definition44,
            registry,
            indexKey(definition44.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider44)
        }

        val factory45 = SessionFacadeFactory
        val qualifier45: Qualifier = rootScopeQualifier
        val definition45 = BeanDefinition(qualifier45, UserService::class, null, def<UserService>(factory45), scope, secondaryTypes)
        val provider45: SingleInstanceFactory<*> = saveSingle(
            definition45,
            registry,
            indexKey(definition45.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider45)
        }

        val factory46 = MediaRepositoryFactory
        val qualifier46: Qualifier = rootScopeQualifier
        val definition46 = BeanDefinition(qualifier46, MediaRepository::class, null, def<MediaRepository>(factory46), scope, secondaryTypes)
        val provider46: SingleInstanceFactory<*> = saveSingle(
            definition46,
            registry,
            indexKey(definition46.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider46)
        }

        val factory47 = CourseDataSourceFactory
        val qualifier47: Qualifier = rootScopeQualifier
        val definition47 = BeanDefinition(qualifier47, CourseDataSource::class, null, def<CourseDataSource>(factory47), scope, secondaryTypes)
        val provider47: SingleInstanceFactory<*> = saveSingle(
            definition47,
            registry,
            indexKey(definition47.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider47)
        }

        val factory48 = UnitTestRepositoryFactory
        val qualifier48: Qualifier = rootScopeQualifier
        val definition48 = BeanDefinition(qualifier48, UnitRepository::class, null, def<UnitRepository>(factory48), scope, secondaryTypes)
        val provider48: SingleInstanceFactory<*> = saveSingle(
            definition48,
            registry,
            indexKey(definition48.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider48)
        }

        val factory49 = CourseSearchFactory
        val qualifier49: Qualifier = rootScopeQualifier
        val definition49 = BeanDefinition(qualifier49, CourseRepository::class, null, def<CourseRepository>(factory49), scope, secondaryTypes)
        val provider49: SingleInstanceFactory<*> = saveSingle(
            definition49,
            registry,
            indexKey(definition49.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider49)
        }

        // AppInfo, FileStore, ContentResolver, Clock, TextTransformer and FileCopier follow below
        // with the same pattern. The shared kind and secondary-type list from the top of invoke
        // still apply to them.
        val factory50 = AppInfoFactory
        val qualifier50: Qualifier = rootScopeQualifier
        val definition50 = BeanDefinition(qualifier50, AppInfo::class, null, def<AppInfo>(factory50), scope, secondaryTypes)
        val provider50: SingleInstanceFactory<*> = saveSingle(
            definition50,
            registry,
            indexKey(definition50.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider50)
        }

        val factory51 = DownloadStorageFactory
        val qualifier51: Qualifier = rootScopeQualifier
        val definition51 = BeanDefinition(qualifier51, FileStore::class, null, def<FileStore>(factory51), scope, secondaryTypes)
        val provider51: SingleInstanceFactory<*> = saveSingle(
            definition51,
            registry,
            indexKey(definition51.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider51)
        }

        // android.content.ContentResolver is a platform class. This binding lets consumers obtain
        // it through the container, with the factory deciding where the instance comes from. As a
        // singleton, the same object is handed out on every request.
        val factory52 = ContentResolverFactory
        val qualifier52: Qualifier = rootScopeQualifier
        val definition52 = BeanDefinition(qualifier52, ContentResolver::class, null, def<ContentResolver>(factory52), scope, secondaryTypes)
        val provider52: SingleInstanceFactory<*> = saveSingle(
            definition52,
            registry,
            indexKey(definition52.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider52)
        }

        // A single Clock instance is shared, so every consumer reads time through the same object.
        // Swapping this one factory changes the time source for all of them together.
        val factory53 = ClockFactory
        val qualifier53: Qualifier = rootScopeQualifier
        val definition53 = BeanDefinition(qualifier53, Clock::class, null, def<Clock>(factory53), scope, secondaryTypes)
        val provider53: SingleInstanceFactory<*> = saveSingle(
            definition53,
            registry,
            indexKey(definition53.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider53)
        }

        val factory54 = TextTransformerFactory
        val qualifier54: Qualifier = rootScopeQualifier
        val definition54 = BeanDefinition(qualifier54, TextTransformer::class, null, def<TextTransformer>(factory54), scope, secondaryTypes)
        val provider54: SingleInstanceFactory<*> = saveSingle(
            definition54,
            registry,
            indexKey(definition54.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider54)
        }

        val factory55 = FileCopierFactory
        val qualifier55: Qualifier = rootScopeQualifier
        val definition55 = BeanDefinition(qualifier55, FileCopier::class, null, def<FileCopier>(factory55), scope, secondaryTypes)
        val provider55: SingleInstanceFactory<*> = saveSingle(
            definition55,
            registry,
            indexKey(definition55.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider55)
        }

        // scope2 holds Kind.Singleton, the same value as scope. The last two bindings are
        // therefore singletons exactly like the rest.
        val scope2 = Kind.Singleton
        val factory56 = UnitContentFetcherFactory
        val qualifier56: Qualifier = rootScopeQualifier
        // A fresh empty list is passed here rather than secondaryTypes. The effect is the same:
        // UnitContentFetcher is indexed under its primary type only.
        val definition56 = BeanDefinition(qualifier56, UnitContentFetcher::class, null, def<UnitContentFetcher>(factory56), scope2, emptyList<KClass<*>>())
        val provider56: SingleInstanceFactory<*> = saveSingle(
            definition56,
            registry,
            indexKey(definition56.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider56)
        }

        val secondaryTypes2 = emptyList<KClass<*>>()
        val factory57 = UrlResolverFactory
        val qualifier57: Qualifier = rootScopeQualifier
        val definition57 = BeanDefinition(qualifier57, UrlResolver::class, null, def<UrlResolver>(factory57), scope2, secondaryTypes2)
        val provider57: SingleInstanceFactory<*> = saveSingle(
            definition57,
            registry,
            indexKey(definition57.primaryType, null, rootScopeQualifier),
            false,
            4
        )
        // Like every earlier block, this adds to eagerInstances only for a createdAtStart module.
        // With appModule's default, UrlResolver is still created on first request, and invoke
        // returns having registered all 57 bindings.
        if (registry.createdAtStart) {
            registry.eagerInstances.add(provider57)
        }
    }
}
