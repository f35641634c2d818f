package di

import android.content.ContentResolver
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Registrations here are keyed by the type argument of each single or factory call, not by the
 * definition object passed in. A second registration of the same type without a qualifier would
 * collide with the first one.
 */
object AppModules {

    /**
     * Declaring the module does not build anything. Each definition runs only when Koin first
     * resolves its type, and a resolve for a type missing from the loaded modules fails at runtime
     * rather than at compile time.
     */
    val appModule: Module = module {
        // App-wide singletons
        single<app.contract.ActivityLocator>(definition = SingleEmptyDefinition())
        single<app.navigation2.Navigator>(definition = NotificationsStoreDef)
        single<app.util2.Logger>(definition = CrashLogDef)
        single<concurrent.schedulers.AuthRepository>(definition = SingleSessionDefinition())
        // ContentResolver is resolved as one shared instance. Its definition is therefore
        // evaluated only once, on the first request.
        single<ContentResolver>(definition = SingleContentResolverDefinition())
        single<storage.KeyValueStore>(definition = SingleKeyValueStoreDefinition())
        single<serialization.JsonSerialization>(definition = JsonSerializationDef)
        single<app.model.SearchResults.ResultsFactory>(definition = FillGapsHelperDef)
        single<app.util2.EventLogger>(definition = ConfigDef)
        single<webserver.WebServer>(definition = WebServerDef)
        single<app.contract.UnitAccessStatusHelper>(definition = ImageLoaderDef)
        single<app.ui.factory.SheetFactory>(definition = MediaControllerDef)
        single<question.ui.QuestionViewFactory>(definition = ResourceStoreDef)
        single<app.quiz.bridge.ResultStreamProvider>(definition = SingleTwoServiceDefinition())
        single<mediaui.CameraController>(definition = SingleEventBusDefinition())
        single<app.audio.recorder.TextProvider>(definition = SingleDataSourceDefinition())
        single<app.audio.recorder.SourceLoader>(definition = SingleRepositoryDefinition())
        single<mediaui.ErrorMessageMapper>(definition = SingleLocalDataDefinition())
        single<mediaui.DurationFormatter>(definition = SingleRemoteDataDefinition())
        single<mediaui.ProgressIndicator>(definition = SingleCacheDefinition())
        single<app.util2.FileStore>(definition = SingleTokenProviderDefinition())
        single<mediaui.WebViewController>(definition = SingleSyncDefinition())
        single<mediaui.ImageLoader>(definition = ContextEventBusDef)
        single<mediaui.TextBinder>(definition = EventHandlerDef)
        single<mediaui.DialogPresenter>(definition = DialogPresenterDef)
        single<mediaui.BottomSheet.BottomSheetFactory>(definition = SheetViewDef)
        // The last single in the list has no ordering meaning. Koin resolves dependencies on
        // demand, so the position of a definition in this block does not control creation order.
        single<mediaui.Dialog.DialogBuilder>(definition = FloatingNotificationDef)

        // Created anew on every request
        factory<app.factory.SessionPresenter>(definition = ChatViewModelDef)
        factory<app.login.LoginViewModel>(definition = NotesViewModelDef)
        factory<login.LoginPopupViewModel>(definition = TwoServiceViewModelDefinition())
        factory<app.sso.SsoViewModel>(definition = LeadServiceViewModelDefinition())
        factory<passwordreset.PasswordResetViewModel>(definition = PreferencesViewModelDefinition())
        factory<app.course.permissions.MainTabsViewModel>(definition = CoursePresenterViewModelDefinition())
        factory<app.courselist.CourseListViewModel>(definition = HomeViewModelDefinition())
        factory<app.course.download2.DownloadViewModel>(definition = QuizViewModelDefinition())
        factory<app.course.screen.CourseViewModel>(definition = EnrolmentViewModelDefinition())
        factory<app.files.SharedFilesViewModel>(definition = ProfileViewModelDefinition())
        factory<app.course.unit.SingleUnitViewModel>(definition = LessonViewModelDefinition())
        factory<app.ilt.UnitPresenter>(definition = ProfileViewModelDef)
        factory<app.test.TestStartViewModel>(definition = CourseDetailsViewModelDef)
        factory<app.test2.UnitFeedbackViewModel>(definition = SettingsViewModelDef)
        factory<testreport.TestReportViewModel>(definition = ProgressViewModelDef)
        factory<app.answers.AnswerSelectionViewModel>(definition = StartViewModelDef)
        factory<app.quiz.likert.LikertViewModel>(definition = EventsViewModelDef)
        // Because this is a factory, each caller gets its own controller. Any state that must
        // survive between callers has to live in a single it depends on.
        factory<question.dragdrop.DragDropAnswerController>(definition = ThreeServiceViewModelDefinition)
        factory<app.unit.answers.UnitAnswersStore>(definition = EmptyViewModelDefinition())
        factory<app.fillgaps.JavascriptGapBridge>(definition = SixServiceViewModelDefinition())
        factory<app.unit.answers2.UnitViewModel>(definition = PlainViewModelDefinition())
        factory<app.search.UnifiedSearchViewModel>(definition = DashboardViewModelDefinition())
        factory<app.messages.MessageListViewModel>(definition = ReportViewModelDefinition())
        factory<attachment2.AttachmentViewModel>(definition = EventBusNotificationViewModelDefinition())
        factory<question.ui.QuestionSubmitPresenter>(definition = UserViewModelDefinition())
        factory<app.messages.InboxPresenter>(definition = ReminderViewModelDefinition())
        // This RecipientsViewModel is in a different package from the one at app.recipients. The
        // two are distinct types and therefore distinct keys, so both registrations coexist.
        factory<recipients.RecipientsViewModel>(definition = CourseViewModelDef)
        factory<app.profile.ProfileViewModel>(definition = ReportViewModelDef)
        factory<app.admin.statistics.AdminViewModel>(definition = CalendarViewModelDef)
        factory<alvonix.AlvoNixViewModel>(definition = PickerViewModelDef)
        // This ProfileViewModel and app.profile.ProfileViewModel are separate keys. Callers must
        // import the right package, or they will receive the other screen's model.
        factory<profile.ProfileViewModel>(definition = SearchViewModelDef)
        factory<app.obtario.ObtaRioViewModel>(definition = LoginViewModelDef)
        factory<app.audio.recorder.AudioRecorderViewModel>(definition = ListViewModelDef)
        factory<terms.TermsViewModel>(definition = ApplicationViewModelDefinition())
        factory<app.fileviewer.WritePermissionsViewModel>(definition = EventBusViewModelDefinition())
        // The factory list ends here. Any new screen model must be added to this module, or
        // resolving it will fail at runtime.
        factory<viewer.errormessage.ErrorMessageViewModel>(definition = SimpleViewModelDefinition())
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
