package app.di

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
import folder.FolderIndex
import folder.FolderItemSource
import folder.FolderSource
import folder.FolderStore
import folder.FolderSync
import kotlin.reflect.KClass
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
 * Module body passed to the module builder; invoking it with a registry adds one singleton
 * provider per bound type, 57 in all, in the fixed order written here.
 */
object ModuleDefinition : (or.a_2) -> Unit {
    // Registers each dependency as a singleton definition in the module
    override fun invoke(registry: or.a_2) {
        // Every definition shares this Singleton kind, so each bound type gets one instance for
        // the life of the container rather than a fresh one per lookup.
        val scope = kr.c_2.Singleton
        // No definition lists extra types, so each instance is reachable only under the single
        // class named in its own definition and never through a supertype or interface.
        val secondaryTypes = emptyList<KClass<*>>()

        // Each block below repeats one pattern: build a definition from a qualifier, the bound
        // class, the factory object, the scope and the secondary types, wrap it in a provider,
        // then add that provider to the registry list only when the registry flag allows it.
        val factory1 = DownloadItemFactory
        val qualifier1: qr.b_2 = rr.a_2.a()
        // The null here is the scope-qualifier slot of the definition; passing null for every type
        // keeps all of them in the root scope rather than a named one.
        val definition1 = kr.a_2(qualifier1, DownloadItem::class, null, factory1, scope, secondaryTypes)
        // The key passed in is built from the definition's class with a null qualifier, so two
        // definitions for the same class would collide on the same key; whether the later one
        // replaces the earlier depends on the boolean passed in the fourth position.
        val provider1: mr.c_2 = a1.c_2.h(
            definition1,
            registry,
            a9.b_2.c0(definition1.a(), null, rr.a_2.a()),
            false,
            4
        )
        // The provider is created and keyed before this check, but is only added to the registry's
        // list when the registry flag is set; otherwise the definition is still keyed but not
        // added here.
        if (registry.a()) {
            registry.b().add(provider1)
        }

        val factory2 = EventBusFactory
        val qualifier2: qr.b_2 = rr.a_2.a()
        val definition2 = kr.a_2(qualifier2, EventBus::class, null, factory2, scope, secondaryTypes)
        val provider2: mr.c_2 = a1.c_2.h(
            definition2,
            registry,
            a9.b_2.c0(definition2.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider2)
        }

        val factory3 = DefaultAuthRepositoryFactory
        val qualifier3: qr.b_2 = rr.a_2.a()
        val definition3 = kr.a_2(qualifier3, AuthRepository::class, null, factory3, scope, secondaryTypes)
        val provider3: mr.c_2 = a1.c_2.h(
            definition3,
            registry,
            a9.b_2.c0(definition3.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider3)
        }

        val factory4 = TextTransformFactory
        val qualifier4: qr.b_2 = rr.a_2.a()
        val definition4 = kr.a_2(qualifier4, TextTransform::class, null, factory4, scope, secondaryTypes)
        val provider4: mr.c_2 = a1.c_2.h(
            definition4,
            registry,
            a9.b_2.c0(definition4.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider4)
        }

        // The factory name differs from the bound type; this definition answers lookups for
        // KeyValueStore, not for any type named after the factory.
        val factory5 = StorageModelFactory
        val qualifier5: qr.b_2 = rr.a_2.a()
        val definition5 = kr.a_2(qualifier5, KeyValueStore::class, null, factory5, scope, secondaryTypes)
        val provider5: mr.c_2 = a1.c_2.h(
            definition5,
            registry,
            a9.b_2.c0(definition5.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider5)
        }

        val factory6 = JsonSerializationFactory
        val qualifier6: qr.b_2 = rr.a_2.a()
        val definition6 = kr.a_2(qualifier6, JsonSerialization::class, null, factory6, scope, secondaryTypes)
        val provider6: mr.c_2 = a1.c_2.h(
            definition6,
            registry,
            a9.b_2.c0(definition6.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider6)
        }

        val factory7 = EventLoggerFactory
        val qualifier7: qr.b_2 = rr.a_2.a()
        val definition7 = kr.a_2(qualifier7, EventLogger::class, null, factory7, scope, secondaryTypes)
        val provider7: mr.c_2 = a1.c_2.h(
            definition7,
            registry,
            a9.b_2.c0(definition7.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider7)
        }

        val factory8 = LoggerFactory
        val qualifier8: qr.b_2 = rr.a_2.a()
        val definition8 = kr.a_2(qualifier8, Logger::class, null, factory8, scope, secondaryTypes)
        val provider8: mr.c_2 = a1.c_2.h(
            definition8,
            registry,
            a9.b_2.c0(definition8.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider8)
        }

        val factory9 = SessionStateFactory
        val qualifier9: qr.b_2 = rr.a_2.a()
        val definition9 = kr.a_2(qualifier9, SessionState2::class, null, factory9, scope, secondaryTypes)
        val provider9: mr.c_2 = a1.c_2.h(
            definition9,
            registry,
            a9.b_2.c0(definition9.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider9)
        }

        val factory10 = AppPreferencesFactory
        val qualifier10: qr.b_2 = rr.a_2.a()
        val definition10 = kr.a_2(qualifier10, AppPreferences::class, null, factory10, scope, secondaryTypes)
        val provider10: mr.c_2 = a1.c_2.h(
            definition10,
            registry,
            a9.b_2.c0(definition10.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider10)
        }

        val factory11 = ErrorHandlerFactory
        val qualifier11: qr.b_2 = rr.a_2.a()
        val definition11 = kr.a_2(qualifier11, ErrorHandler::class, null, factory11, scope, secondaryTypes)
        val provider11: mr.c_2 = a1.c_2.h(
            definition11,
            registry,
            a9.b_2.c0(definition11.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider11)
        }

        val factory12 = ThreadPolicyFactory
        val qualifier12: qr.b_2 = rr.a_2.a()
        val definition12 = kr.a_2(qualifier12, ThreadPolicy::class, null, factory12, scope, secondaryTypes)
        val provider12: mr.c_2 = a1.c_2.h(
            definition12,
            registry,
            a9.b_2.c0(definition12.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider12)
        }

        val factory13 = CredentialStoreFactory
        val qualifier13: qr.b_2 = rr.a_2.a()
        val definition13 = kr.a_2(qualifier13, CredentialStore::class, null, factory13, scope, secondaryTypes)
        val provider13: mr.c_2 = a1.c_2.h(
            definition13,
            registry,
            a9.b_2.c0(definition13.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider13)
        }

        val factory14 = RequestExecutorFactory
        val qualifier14: qr.b_2 = rr.a_2.a()
        val definition14 = kr.a_2(qualifier14, RequestExecutor::class, null, factory14, scope, secondaryTypes)
        val provider14: mr.c_2 = a1.c_2.h(
            definition14,
            registry,
            a9.b_2.c0(definition14.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider14)
        }

        val factory15 = RemoteDataSourceFactory
        val qualifier15: qr.b_2 = rr.a_2.a()
        val definition15 = kr.a_2(qualifier15, RemoteDataSource::class, null, factory15, scope, secondaryTypes)
        val provider15: mr.c_2 = a1.c_2.h(
            definition15,
            registry,
            a9.b_2.c0(definition15.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider15)
        }

        val factory16 = PlatformApiFactory
        val qualifier16: qr.b_2 = rr.a_2.a()
        val definition16 = kr.a_2(qualifier16, PlatformApi::class, null, factory16, scope, secondaryTypes)
        val provider16: mr.c_2 = a1.c_2.h(
            definition16,
            registry,
            a9.b_2.c0(definition16.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider16)
        }

        // KeyValueCache and KeyValueMigrator are bound as separate singletons, so each keeps its
        // own instance alongside the KeyValueStore registered above.
        val factory17 = KeyValueCacheFactory
        val qualifier17: qr.b_2 = rr.a_2.a()
        val definition17 = kr.a_2(qualifier17, KeyValueCache::class, null, factory17, scope, secondaryTypes)
        val provider17: mr.c_2 = a1.c_2.h(
            definition17,
            registry,
            a9.b_2.c0(definition17.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider17)
        }

        val factory18 = KeyValueMigratorFactory
        val qualifier18: qr.b_2 = rr.a_2.a()
        val definition18 = kr.a_2(qualifier18, KeyValueMigrator::class, null, factory18, scope, secondaryTypes)
        val provider18: mr.c_2 = a1.c_2.h(
            definition18,
            registry,
            a9.b_2.c0(definition18.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider18)
        }

        val factory19 = UnitViewFactory
        val qualifier19: qr.b_2 = rr.a_2.a()
        val definition19 = kr.a_2(qualifier19, UnitView::class, null, factory19, scope, secondaryTypes)
        val provider19: mr.c_2 = a1.c_2.h(
            definition19,
            registry,
            a9.b_2.c0(definition19.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider19)
        }

        val factory20 = LaunchableFactory
        val qualifier20: qr.b_2 = rr.a_2.a()
        val definition20 = kr.a_2(qualifier20, Launchable::class, null, factory20, scope, secondaryTypes)
        val provider20: mr.c_2 = a1.c_2.h(
            definition20,
            registry,
            a9.b_2.c0(definition20.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider20)
        }

        val factory21 = ItemRepositoryFactory
        val qualifier21: qr.b_2 = rr.a_2.a()
        val definition21 = kr.a_2(qualifier21, ItemRepository::class, null, factory21, scope, secondaryTypes)
        val provider21: mr.c_2 = a1.c_2.h(
            definition21,
            registry,
            a9.b_2.c0(definition21.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider21)
        }

        val factory22 = SectionRepositoryFactory
        val qualifier22: qr.b_2 = rr.a_2.a()
        val definition22 = kr.a_2(qualifier22, SectionRepository::class, null, factory22, scope, secondaryTypes)
        val provider22: mr.c_2 = a1.c_2.h(
            definition22,
            registry,
            a9.b_2.c0(definition22.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider22)
        }

        val factory23 = LessonRepositoryFactory
        val qualifier23: qr.b_2 = rr.a_2.a()
        val definition23 = kr.a_2(qualifier23, LessonRepository::class, null, factory23, scope, secondaryTypes)
        val provider23: mr.c_2 = a1.c_2.h(
            definition23,
            registry,
            a9.b_2.c0(definition23.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider23)
        }

        val factory24 = ItemLoaderFactory
        val qualifier24: qr.b_2 = rr.a_2.a()
        val definition24 = kr.a_2(qualifier24, ItemLoader::class, null, factory24, scope, secondaryTypes)
        val provider24: mr.c_2 = a1.c_2.h(
            definition24,
            registry,
            a9.b_2.c0(definition24.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider24)
        }

        // The bound key is the nested ResultsFactory class, so callers must ask for
        // SearchResults.ResultsFactory; a lookup for SearchResults itself finds no definition
        // here.
        val factory25 = SearchResultsFactory
        val qualifier25: qr.b_2 = rr.a_2.a()
        val definition25 = kr.a_2(qualifier25, SearchResults.ResultsFactory::class, null, factory25, scope, secondaryTypes)
        val provider25: mr.c_2 = a1.c_2.h(
            definition25,
            registry,
            a9.b_2.c0(definition25.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider25)
        }

        val factory26 = DownloadStarterFactory
        val qualifier26: qr.b_2 = rr.a_2.a()
        val definition26 = kr.a_2(qualifier26, DownloadStarter::class, null, factory26, scope, secondaryTypes)
        val provider26: mr.c_2 = a1.c_2.h(
            definition26,
            registry,
            a9.b_2.c0(definition26.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider26)
        }

        val factory27 = ScoreCalculatorFactory
        val qualifier27: qr.b_2 = rr.a_2.a()
        val definition27 = kr.a_2(qualifier27, ScoreCalculator::class, null, factory27, scope, secondaryTypes)
        val provider27: mr.c_2 = a1.c_2.h(
            definition27,
            registry,
            a9.b_2.c0(definition27.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider27)
        }

        val factory28 = FolderSourceFactory
        val qualifier28: qr.b_2 = rr.a_2.a()
        val definition28 = kr.a_2(qualifier28, FolderSource::class, null, factory28, scope, secondaryTypes)
        val provider28: mr.c_2 = a1.c_2.h(
            definition28,
            registry,
            a9.b_2.c0(definition28.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider28)
        }

        val factory29 = FolderCacheFactory
        val qualifier29: qr.b_2 = rr.a_2.a()
        val definition29 = kr.a_2(qualifier29, FolderCache::class, null, factory29, scope, secondaryTypes)
        val provider29: mr.c_2 = a1.c_2.h(
            definition29,
            registry,
            a9.b_2.c0(definition29.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider29)
        }

        val factory30 = FolderSyncFactory
        val qualifier30: qr.b_2 = rr.a_2.a()
        val definition30 = kr.a_2(qualifier30, FolderSync::class, null, factory30, scope, secondaryTypes)
        val provider30: mr.c_2 = a1.c_2.h(
            definition30,
            registry,
            a9.b_2.c0(definition30.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider30)
        }

        val factory31 = FolderStoreFactory
        val qualifier31: qr.b_2 = rr.a_2.a()
        val definition31 = kr.a_2(qualifier31, FolderStore::class, null, factory31, scope, secondaryTypes)
        val provider31: mr.c_2 = a1.c_2.h(
            definition31,
            registry,
            a9.b_2.c0(definition31.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider31)
        }

        val factory32 = FolderDaoFactory
        val qualifier32: qr.b_2 = rr.a_2.a()
        val definition32 = kr.a_2(qualifier32, FolderDao::class, null, factory32, scope, secondaryTypes)
        val provider32: mr.c_2 = a1.c_2.h(
            definition32,
            registry,
            a9.b_2.c0(definition32.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider32)
        }

        val factory33 = FolderItemSourceFactory
        val qualifier33: qr.b_2 = rr.a_2.a()
        val definition33 = kr.a_2(qualifier33, FolderItemSource::class, null, factory33, scope, secondaryTypes)
        val provider33: mr.c_2 = a1.c_2.h(
            definition33,
            registry,
            a9.b_2.c0(definition33.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider33)
        }

        // The factory name differs from the bound type; this definition is keyed on FolderIndex,
        // so lookups for FolderIndex reach this factory.
        val factory34 = SessionModelFactory
        val qualifier34: qr.b_2 = rr.a_2.a()
        val definition34 = kr.a_2(qualifier34, FolderIndex::class, null, factory34, scope, secondaryTypes)
        val provider34: mr.c_2 = a1.c_2.h(
            definition34,
            registry,
            a9.b_2.c0(definition34.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider34)
        }

        val factory35 = ContentApiFactory
        val qualifier35: qr.b_2 = rr.a_2.a()
        val definition35 = kr.a_2(qualifier35, ContentApi::class, null, factory35, scope, secondaryTypes)
        val provider35: mr.c_2 = a1.c_2.h(
            definition35,
            registry,
            a9.b_2.c0(definition35.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider35)
        }

        val factory36 = ProgressApiFactory
        val qualifier36: qr.b_2 = rr.a_2.a()
        val definition36 = kr.a_2(qualifier36, ProgressApi::class, null, factory36, scope, secondaryTypes)
        val provider36: mr.c_2 = a1.c_2.h(
            definition36,
            registry,
            a9.b_2.c0(definition36.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider36)
        }

        val factory37 = ReportApiFactory
        val qualifier37: qr.b_2 = rr.a_2.a()
        val definition37 = kr.a_2(qualifier37, ReportApi::class, null, factory37, scope, secondaryTypes)
        val provider37: mr.c_2 = a1.c_2.h(
            definition37,
            registry,
            a9.b_2.c0(definition37.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider37)
        }

        val factory38 = MessageApiFactory
        val qualifier38: qr.b_2 = rr.a_2.a()
        val definition38 = kr.a_2(qualifier38, MessageApi::class, null, factory38, scope, secondaryTypes)
        val provider38: mr.c_2 = a1.c_2.h(
            definition38,
            registry,
            a9.b_2.c0(definition38.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider38)
        }

        val factory39 = DiscussionApiFactory
        val qualifier39: qr.b_2 = rr.a_2.a()
        val definition39 = kr.a_2(qualifier39, DiscussionApi::class, null, factory39, scope, secondaryTypes)
        val provider39: mr.c_2 = a1.c_2.h(
            definition39,
            registry,
            a9.b_2.c0(definition39.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider39)
        }

        val factory40 = CheckableFactory
        val qualifier40: qr.b_2 = rr.a_2.a()
        val definition40 = kr.a_2(qualifier40, Checkable::class, null, factory40, scope, secondaryTypes)
        val provider40: mr.c_2 = a1.c_2.h(
            definition40,
            registry,
            a9.b_2.c0(definition40.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider40)
        }

        val factory41 = CoursesProviderFactory
        val qualifier41: qr.b_2 = rr.a_2.a()
        val definition41 = kr.a_2(qualifier41, CoursesProvider::class, null, factory41, scope, secondaryTypes)
        val provider41: mr.c_2 = a1.c_2.h(
            definition41,
            registry,
            a9.b_2.c0(definition41.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider41)
        }

        val factory42 = AccountServiceFactory
        val qualifier42: qr.b_2 = rr.a_2.a()
        val definition42 = kr.a_2(qualifier42, AccountService::class, null, factory42, scope, secondaryTypes)
        val provider42: mr.c_2 = a1.c_2.h(
            definition42,
            registry,
            a9.b_2.c0(definition42.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider42)
        }

        val factory43 = TestServiceFactory
        val qualifier43: qr.b_2 = rr.a_2.a()
        val definition43 = kr.a_2(qualifier43, TestService::class, null, factory43, scope, secondaryTypes)
        val provider43: mr.c_2 = a1.c_2.h(
            definition43,
            registry,
            a9.b_2.c0(definition43.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider43)
        }

        val factory44 = SessionRepositoryFactory
        val qualifier44: qr.b_2 = rr.a_2.a()
        val definition44 = kr.a_2(qualifier44, SessionRepository::class, null, factory44, scope, secondaryTypes)
        val provider44: mr.c_2 = a1.c_2.h(
            definition44,
            registry,
            a9.b_2.c0(definition44.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider44)
        }

        val factory45 = UserServiceFactory
        val qualifier45: qr.b_2 = rr.a_2.a()
        val definition45 = kr.a_2(qualifier45, UserService::class, null, factory45, scope, secondaryTypes)
        val provider45: mr.c_2 = a1.c_2.h(
            definition45,
            registry,
            a9.b_2.c0(definition45.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider45)
        }

        val factory46 = MediaRepositoryFactory
        val qualifier46: qr.b_2 = rr.a_2.a()
        val definition46 = kr.a_2(qualifier46, MediaRepository::class, null, factory46, scope, secondaryTypes)
        val provider46: mr.c_2 = a1.c_2.h(
            definition46,
            registry,
            a9.b_2.c0(definition46.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider46)
        }

        val factory47 = CourseDataSourceFactory
        val qualifier47: qr.b_2 = rr.a_2.a()
        val definition47 = kr.a_2(qualifier47, CourseDataSource::class, null, factory47, scope, secondaryTypes)
        val provider47: mr.c_2 = a1.c_2.h(
            definition47,
            registry,
            a9.b_2.c0(definition47.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider47)
        }

        val factory48 = UnitRepositoryFactory
        val qualifier48: qr.b_2 = rr.a_2.a()
        val definition48 = kr.a_2(qualifier48, UnitRepository::class, null, factory48, scope, secondaryTypes)
        val provider48: mr.c_2 = a1.c_2.h(
            definition48,
            registry,
            a9.b_2.c0(definition48.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider48)
        }

        val factory49 = CourseRepositoryFactory
        val qualifier49: qr.b_2 = rr.a_2.a()
        val definition49 = kr.a_2(qualifier49, CourseRepository::class, null, factory49, scope, secondaryTypes)
        val provider49: mr.c_2 = a1.c_2.h(
            definition49,
            registry,
            a9.b_2.c0(definition49.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider49)
        }

        val factory50 = AppInfoFactory
        val qualifier50: qr.b_2 = rr.a_2.a()
        val definition50 = kr.a_2(qualifier50, AppInfo::class, null, factory50, scope, secondaryTypes)
        val provider50: mr.c_2 = a1.c_2.h(
            definition50,
            registry,
            a9.b_2.c0(definition50.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider50)
        }

        val factory51 = FileStoreFactory
        val qualifier51: qr.b_2 = rr.a_2.a()
        val definition51 = kr.a_2(qualifier51, FileStore::class, null, factory51, scope, secondaryTypes)
        val provider51: mr.c_2 = a1.c_2.h(
            definition51,
            registry,
            a9.b_2.c0(definition51.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider51)
        }

        // ContentResolver is a platform class, so this singleton hands out the one resolver the
        // factory returns instead of each caller fetching its own.
        val factory52 = ContentResolverFactory
        val qualifier52: qr.b_2 = rr.a_2.a()
        val definition52 = kr.a_2(qualifier52, ContentResolver::class, null, factory52, scope, secondaryTypes)
        val provider52: mr.c_2 = a1.c_2.h(
            definition52,
            registry,
            a9.b_2.c0(definition52.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider52)
        }

        val factory53 = ClockFactory
        val qualifier53: qr.b_2 = rr.a_2.a()
        val definition53 = kr.a_2(qualifier53, Clock::class, null, factory53, scope, secondaryTypes)
        val provider53: mr.c_2 = a1.c_2.h(
            definition53,
            registry,
            a9.b_2.c0(definition53.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider53)
        }

        val factory54 = TextTransformerFactory
        val qualifier54: qr.b_2 = rr.a_2.a()
        val definition54 = kr.a_2(qualifier54, TextTransformer::class, null, factory54, scope, secondaryTypes)
        val provider54: mr.c_2 = a1.c_2.h(
            definition54,
            registry,
            a9.b_2.c0(definition54.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider54)
        }

        val factory55 = FileCopierFactory
        val qualifier55: qr.b_2 = rr.a_2.a()
        val definition55 = kr.a_2(qualifier55, FileCopier::class, null, factory55, scope, secondaryTypes)
        val provider55: mr.c_2 = a1.c_2.h(
            definition55,
            registry,
            a9.b_2.c0(definition55.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider55)
        }

        // A second scope variable with the same Singleton value; the last two definitions
        // therefore behave exactly like the earlier ones.
        val scope2 = kr.c_2.Singleton
        val factory56 = UnitContentFetcherFactory
        val qualifier56: qr.b_2 = rr.a_2.a()
        // A fresh empty list is passed here instead of the shared one, which changes nothing since
        // both are empty.
        val definition56 = kr.a_2(qualifier56, UnitContentFetcher::class, null, factory56, scope2, emptyList<KClass<*>>())
        val provider56: mr.c_2 = a1.c_2.h(
            definition56,
            registry,
            a9.b_2.c0(definition56.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider56)
        }

        // Also empty, so UrlResolver likewise has no secondary types and is reachable only under
        // its own class.
        val secondaryTypes2 = emptyList<KClass<*>>()
        val factory57 = UrlResolverFactory
        val qualifier57: qr.b_2 = rr.a_2.a()
        val definition57 = kr.a_2(qualifier57, UrlResolver::class, null, factory57, scope2, secondaryTypes2)
        val provider57: mr.c_2 = a1.c_2.h(
            definition57,
            registry,
            a9.b_2.c0(definition57.a(), null, rr.a_2.a()),
            false,
            4
        )
        if (registry.a()) {
            registry.b().add(provider57)
        }
    }
}
