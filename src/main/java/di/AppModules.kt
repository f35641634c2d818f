/*
 * Builds the app's dependency graph with Koin: appModule binds interface types to definitions, and
 * modules collects appModule together with the feature modules into one list. Each binding is
 * keyed by the type argument in angle brackets, so a lookup of that type returns what the paired
 * definition produces, whatever that definition is called. Bindings made with single are built at
 * most once per container and then shared by every consumer, while those made with factory yield a
 * fresh object on each lookup. The module block runs when appModule is initialised, so every
 * def(...) argument is evaluated then, not at lookup time.
 */
package di

import android.content.ContentResolver
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Its properties are initialised once, on first access to the object, so every reader of appModule
 * or modules sees the same Module instances.
 */
object AppModules {

    /**
     * Each single or factory call inside this block registers one binding as the block runs; line
     * order does not decide what a type resolves to, because lookups go by type, not by position.
     */
    val appModule: Module = module {
        // App-wide singletons
        single<app.contract.ActivityLocator>(definition = def(SingleEmptyDefinition()))
        // Definitions come in two forms: a named object passed as it is, and a constructor-style
        // call whose value is made once when this block executes; either way Koin invokes the
        // definition returned by def(...) only when the bound type is requested.
        single<app.navigation2.Navigator>(definition = def(NotificationsStoreDef))
        single<app.util2.Logger>(definition = def(CrashLogDef))
        single<concurrent.schedulers.AuthRepository>(definition = def(SingleSessionDefinition()))
        // The binding uses the platform type itself, so any class asking Koin for
        // android.content.ContentResolver receives this one shared instance.
        single<ContentResolver>(definition = def(SingleContentResolverDefinition()))
        single<storage.KeyValueStore>(definition = def(SingleKeyValueStoreDefinition()))
        // As a single, one JsonSerialization instance serves every consumer, so whatever setup it
        // carries applies across the whole app.
        single<serialization.JsonSerialization>(definition = def(JsonSerializationDef))
        single<app.model.SearchResults.ResultsFactory>(definition = def(FillGapsHelperDef))
        single<app.util2.EventLogger>(definition = def(ConfigDef))
        single<server.WebServer>(definition = def(WebServerDef))
        single<app.contract.UnitAccessStatusHelper>(definition = def(ImageLoaderDef))
        single<app.ui.factory.SheetFactory>(definition = def(MediaControllerDef))
        single<question.ui.QuestionViewFactory>(definition = def(ResourceStoreDef))
        single<app.quiz.bridge.ResultStreamProvider>(definition = def(SingleTwoServiceDefinition()))
        single<mediaui.CameraController>(definition = def(SingleEventBusDefinition()))
        single<app.audio.recorder.TextProvider>(definition = def(SingleDataSourceDefinition()))
        single<app.audio.recorder.SourceLoader>(definition = def(SingleRepositoryDefinition()))
        single<mediaui.ErrorMessageMapper>(definition = def(SingleLocalDataDefinition()))
        single<mediaui.DurationFormatter>(definition = def(SingleRemoteDataDefinition()))
        single<mediaui.ProgressIndicator>(definition = def(SingleCacheDefinition()))
        single<app.util2.FileStore>(definition = def(SingleTokenProviderDefinition()))
        single<mediaui.WebViewController>(definition = def(SingleSyncDefinition()))
        single<mediaui.ImageLoader>(definition = def(ContextEventBusDef))
        single<mediaui.TextBinder>(definition = def(EventHandlerDef))
        single<mediaui.DialogPresenter>(definition = def(DialogPresenterDef))
        single<mediaui.BottomSheet.BottomSheetFactory>(definition = def(SheetViewDef))
        // No single here is marked to be created at start, so each one is built lazily on its
        // first lookup, and a definition that throws fails at that lookup rather than when the
        // container starts.
        single<mediaui.Dialog.DialogBuilder>(definition = def(FloatingNotificationDef))

        // Created anew on every request
        factory<app.factory.SessionPresenter>(definition = def(ChatViewModelDef))
        // A factory binding gives each injection site its own instance, and Koin keeps no copy to
        // reuse, so state held by one screen's view model is never seen by another screen.
        factory<app.login.LoginViewModel>(definition = def(NotesViewModelDef))
        factory<login.LoginPopupViewModel>(definition = def(TwoServiceViewModelDefinition()))
        factory<app.sso.SsoViewModel>(definition = def(LeadServiceViewModelDefinition()))
        factory<passwordreset.PasswordResetViewModel>(definition = def(PreferencesViewModelDefinition()))
        factory<app.course.permissions.MainTabsViewModel>(definition = def(CoursePresenterViewModelDefinition()))
        factory<app.courselist.CourseListViewModel>(definition = def(HomeViewModelDefinition()))
        factory<app.course.download2.DownloadViewModel>(definition = def(QuizViewModelDefinition()))
        factory<app.course.screen.CourseViewModel>(definition = def(EnrolmentViewModelDefinition()))
        factory<app.files.SharedFilesViewModel>(definition = def(ProfileViewModelDefinition()))
        factory<app.course.unit.SingleUnitViewModel>(definition = def(LessonViewModelDefinition()))
        factory<app.ilt.UnitPresenter>(definition = def(ProfileViewModelDef))
        factory<app.test.TestStartViewModel>(definition = def(CourseDetailsViewModelDef))
        factory<app.test2.UnitFeedbackViewModel>(definition = def(SettingsViewModelDef))
        factory<testreport.TestReportViewModel>(definition = def(ProgressViewModelDef))
        factory<app.answers.AnswerSelectionViewModel>(definition = def(StartViewModelDef))
        factory<app.quiz.likert.LikertViewModel>(definition = def(EventsViewModelDef))
        factory<question.dragdrop.DragDropAnswerController>(definition = def(ThreeServiceViewModelDefinition()))
        factory<app.unit.answers.UnitAnswersStore>(definition = def(EmptyViewModelDefinition()))
        factory<app.fillgaps.JavascriptGapBridge>(definition = def(SixServiceViewModelDefinition()))
        factory<app.unit.answers2.UnitViewModel>(definition = def(PlainViewModelDefinition()))
        factory<app.search.UnifiedSearchViewModel>(definition = def(DashboardViewModelDefinition()))
        factory<app.messages.MessageListViewModel>(definition = def(ReportViewModelDefinition()))
        factory<attachment2.AttachmentViewModel>(definition = def(EventBusNotificationViewModelDefinition()))
        factory<question.ui.QuestionSubmitPresenter>(definition = def(UserViewModelDefinition()))
        factory<app.messages.InboxPresenter>(definition = def(ReminderViewModelDefinition()))
        factory<recipients.RecipientsViewModel>(definition = def(CourseViewModelDef))
        factory<app.profile.ProfileViewModel>(definition = def(ReportViewModelDef))
        factory<app.admin.statistics.AdminViewModel>(definition = def(CalendarViewModelDef))
        factory<alvonix.AlvoNixViewModel>(definition = def(PickerViewModelDef))
        // app.profile.ProfileViewModel and profile.ProfileViewModel share a simple name but live
        // in different packages, so they are two separate keys and neither binding replaces the
        // other.
        factory<profile.ProfileViewModel>(definition = def(SearchViewModelDef))
        factory<app.obtario.ObtaRioViewModel>(definition = def(LoginViewModelDef))
        factory<app.audio.recorder.AudioRecorderViewModel>(definition = def(ListViewModelDef))
        factory<terms.TermsViewModel>(definition = def(ApplicationViewModelDefinition()))
        factory<app.fileviewer.WritePermissionsViewModel>(definition = def(EventBusViewModelDefinition()))
        // When adding a binding after this one, use a type not already bound in appModule: since
        // lookups go by type, a plain lookup can resolve to only one of two bindings for the same
        // type.
        factory<viewer.errormessage.ErrorMessageViewModel>(definition = def(SimpleViewModelDefinition()))
    }

    /**
     * The app container: appModule and the modules kept in files of their own, each of which
     * registers the types it builds.
     */
    val modules: List<Module> = listOf(
        appModule,
        configModule,
        settingsModule,
        // EventBus must stay a single so that publishers and subscribers share the same bus
        // instance.
        analyticsModule,
        navigationModule,
        SyncModule,
        dataModule,
        syncModule,
        sessionModule,
        connectivityModule,
        preferencesModule,
        downloadContentModule,
        courseModule,
        activityModule,
        quizModule,
        notificationModule,
        profileEditModule,
        contactModule,
        searchModule,
        homeModule,
        profileModule,
        enrollmentModule,
        lessonModule,
        reviewModule,
        progressModule,
        loginModule,
        scheduleModule,
        badgeModule
    )
}
