package di

import android.content.ContentResolver
import com.ixnolor.android.core.platform.util.EventBus
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Registrations here are keyed by the type argument of each single or factory call, not by the
 * definition object passed in. A second registration of the same type without a qualifier would
 * collide with the first one.
 */
object AppModules {

    /**
     * This is read once, when AppModules is first accessed. It keeps the same dispatcher instance
     * for the life of the process, whatever AppDispatchers.dispatcher later returns.
     */
    val dispatcher: dispatch.Dispatcher = dispatchers.AppDispatchers.dispatcher

    /**
     * Declaring the module does not build anything. Each definition runs only when Koin first
     * resolves its type, and a resolve for a type missing from the loaded modules fails at runtime
     * rather than at compile time.
     */
    val appModule: Module = module {
        // App-wide singletons
        single<platform.ActivityLocator>(definition = SingleEmptyDefinition)
        single<download.DownloadItem>(definition = AppConfigFactory)
        single<app.navigation2.Navigator>(definition = NotificationsStoreDef)
        single<platform.DeepLinker>(definition = SettingsStoreFactory)
        single<app.util2.Logger>(definition = CrashLogDef)
        single<concurrent.schedulers.AuthRepository>(definition = SingleSessionDefinition)
        // EventBus is the only imported type here. It must stay a single so that publishers and
        // subscribers share the same bus instance.
        single<EventBus>(definition = AnalyticsFactory)
        // ContentResolver is resolved as one shared instance. Its definition is therefore
        // evaluated only once, on the first request.
        single<ContentResolver>(definition = SingleContentResolverDefinition)
        single<storage.KeyValueStore>(definition = SingleKeyValueStoreDefinition)
        single<serialization.JsonSerializer>(definition = JsonSerializationDef)
        single<results.Results.ResultsFactory>(definition = FillGapsHelperDef)
        single<app.util2.EventLogger>(definition = ConfigDef)
        single<server.WebServer>(definition = WebServerDef)
        single<platform.UnitAccessStatusHelper>(definition = ImageLoaderDef)
        single<app.ui.factory.SheetFactory>(definition = MediaControllerDef)
        single<question.ui.QuestionViewFactory>(definition = ResourceStoreDef)
        single<app.quiz.bridge.ResultStreamProvider>(definition = SingleTwoServiceDefinition)
        single<mediaui.CameraController>(definition = SingleEventBusDefinition)
        single<app.audio.recorder.TextProvider>(definition = SingleDataSourceDefinition)
        single<app.audio.recorder.SourceLoader>(definition = SingleRepositoryDefinition)
        single<mediaui.ErrorMessageMapper>(definition = SingleLocalDataDefinition)
        single<mediaui.DurationFormatter>(definition = SingleRemoteDataDefinition)
        single<mediaui.ProgressIndicator>(definition = SingleCacheDefinition)
        single<app.util2.FileStore>(definition = SingleTokenProviderDefinition)
        single<mediaui.WebViewController>(definition = SingleSyncDefinition)
        single<platform.ThemeService>(definition = ApiClientFactory)
        single<mediaui.Analytics.AnalyticsFactory>(definition = SyncRepositoryFactory)
        single<attachments.FileUploader>(definition = DataSourceFactory)
        single<mediaui.AttachmentController.AttachmentControllerFactory>(definition = SyncServiceFactory)
        single<mediaui.SheetController>(definition = SessionManagerFactory)
        single<mediaui.VideoRecorder>(definition = ConnectivityMonitorFactory)
        single<mediaui.DownloadCache>(definition = PreferenceStoreFactory)
        single<mediaui.MediaSource>(definition = DownloadManagerFactory)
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
        factory<login.LoginPopupViewModel>(definition = TwoServiceViewModelDefinition)
        factory<app.sso.SsoViewModel>(definition = LeadServiceViewModelDefinition)
        factory<passwordreset.PasswordResetViewModel>(definition = PreferencesViewModelDefinition)
        factory<app.course.permissions.MainTabsViewModel>(definition = CoursePresenterViewModelDefinition)
        factory<app.courselist.CourseListViewModel>(definition = HomeViewModelDefinition)
        factory<app.course.download2.DownloadViewModel>(definition = QuizViewModelDefinition)
        factory<app.course.screen.CourseViewModel>(definition = EnrolmentViewModelDefinition)
        factory<app.files.SharedFilesViewModel>(definition = ProfileViewModelDefinition)
        factory<app.course.unit.SingleUnitViewModel>(definition = LessonViewModelDefinition)
        factory<app.course.unit.UnitContainerViewModel>(definition = CourseViewModelFactory)
        factory<app.assignment.AssignmentContentModel>(definition = ActivityViewModelFactory)
        factory<app.unitinfo.UnitInfoViewModel>(definition = QuizViewModelFactory)
        factory<app.ixtador.HtmlUnitLoader>(definition = NotificationViewModelFactory)
        factory<app.scorm.ScormPresenter>(definition = ProfileEditViewModelFactory)
        factory<app.player.controls.AudioPlaybackController>(definition = ContactViewModelFactory)
        factory<app.unit.youtube.YoutubeUnitViewModel>(definition = SearchViewModelFactory)
        factory<app.unit.pdf.UnitPdfViewModel>(definition = HomeViewModelFactory)
        factory<app.ilt.UnitPresenter>(definition = ProfileViewModelDef)
        factory<app.test.TestStartViewModel>(definition = CourseDetailsViewModelDef)
        factory<app.test2.UnitFeedbackViewModel>(definition = SettingsViewModelDef)
        factory<testreport.TestReportViewModel>(definition = ProgressViewModelDef)
        factory<app.answers.AnswerSelectionViewModel>(definition = StartViewModelDef)
        factory<app.quiz.likert.LikertViewModel>(definition = EventsViewModelDef)
        // Because this is a factory, each caller gets its own controller. Any state that must
        // survive between callers has to live in a single it depends on.
        factory<question.dragdrop.DragDropAnswerController>(definition = ThreeServiceViewModelDefinition)
        factory<app.unit.answers.UnitAnswersStore>(definition = EmptyViewModelDefinition)
        factory<app.fillgaps.JavascriptGapBridge>(definition = SixServiceViewModelDefinition)
        factory<app.unit.answers2.UnitViewModel>(definition = PlainViewModelDefinition)
        factory<app.search.UnifiedSearchViewModel>(definition = DashboardViewModelDefinition)
        factory<app.messages.MessageListViewModel>(definition = ReportViewModelDefinition)
        factory<attachment2.AttachmentViewModel>(definition = EventBusNotificationViewModelDefinition)
        factory<question.ui.QuestionSubmitPresenter>(definition = UserViewModelDefinition)
        factory<app.messages.InboxPresenter>(definition = ReminderViewModelDefinition)
        factory<app.messages.SentMessagesPresenter>(definition = ProfileViewModelFactory)
        factory<message.MessageReplyViewModel>(definition = EnrollmentViewModelFactory)
        factory<app.message.send.MessageComposePresenter>(definition = LessonViewModelFactory)
        factory<app.recipients.RecipientsViewModel>(definition = ReviewViewModelFactory)
        factory<discussion.list.DiscussionListViewModel>(definition = ProgressViewModelFactory)
        factory<app.discussion.edit.DiscussionPostViewModel>(definition = LoginViewModelFactory)
        factory<app.discussion2.DiscussionViewModel>(definition = ScheduleViewModelFactory)
        factory<app.completion.CommentViewModel>(definition = BadgeViewModelFactory)
        // This RecipientsViewModel is in a different package from the one at app.recipients. The
        // two are distinct types and therefore distinct keys, so both registrations coexist.
        factory<messagerecipients.RecipientsViewModel>(definition = CourseViewModelDef)
        factory<app.profile.ProfileViewModel>(definition = ReportViewModelDef)
        factory<app.admin.statistics.AdminViewModel>(definition = CalendarViewModelDef)
        factory<alvonix.AlvoNixViewModel>(definition = PickerViewModelDef)
        // This ProfileViewModel and app.profile.ProfileViewModel are separate keys. Callers must
        // import the right package, or they will receive the other screen's model.
        factory<profile.ProfileViewModel>(definition = ProfileDetailsViewModelDef)
        factory<app.obtario.ObtaRioViewModel>(definition = SearchViewModelDef)
        factory<app.audio.recorder.AudioRecorderViewModel>(definition = LoginViewModelDef)
        factory<terms.TermsViewModel>(definition = ListViewModelDef)
        factory<app.fileviewer.WritePermissionsViewModel>(definition = ApplicationViewModelDefinition)
        // The factory list ends here. Any new screen model must be added to this module, or
        // resolving it will fail at runtime.
        factory<viewer.errormessage.ErrorMessageViewModel>(definition = SimpleViewModelDefinition)
    }
}
