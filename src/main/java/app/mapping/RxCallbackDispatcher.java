/*
 * Routes one callback object to many different jobs: each instance pairs a captured object with an
 * opcode, and every interface method casts that object to the type its chosen branch expects. The
 * branches cover several screens: course list reload throttling, discussion and profile loading,
 * message selection, recorded-audio playback, shared file lists, sync retry timing, test start
 * errors, player and notice listeners, and completion signalling. An opcode is only meaningful
 * together with the method that reads it, since the same number picks unrelated branches in
 * different methods. A mismatched pair fails with a ClassCastException at the first cast.
 */
package app.mapping;

import android.net.Uri;

import app.assignment.AssignmentContentModel;
import app.assignment.AssignmentFragment;
import app.callbacks.BoundCallback;
import app.callbacks.Notice;
import app.common.OptionalValue;
import app.course.download.UnitContentDownloader;
import app.course.unit.SingleUnitViewModel;
import app.courselist.CourseListFragment;
import app.discussion2.DiscussionViewModel;
import app.events.ListenerRegistry;
import mediaui.Analytics;
import app.files.SharedFilesViewModel;
import app.messages.MessageFolderFragment;
import messages.MessageAdapter;
import messages.MessageItem;
import app.model3.AuthError;
import app.network.ReachabilityStatus;
import app.profile.ProfileViewModel;
import app.reactive.CompletionObserver;
import app.reactive.Emitter;
import app.reactive.EmitterSource;
import app.reactive.SingleTask;
import app.reactive.operators.CreateCompletable;
import app.reactive.operators.FlatMapSingle;
import app.relay.EventRelay;
import app.repository.DiscussionRepository;
import app.rx.Action;
import app.rx.Condition;
import app.rx.Mapper;
import app.rx.ValueConsumer;
import app.session2.InitiateTestResult;
import app.sync.DownloadSyncManager;
import app.sync.VimeoVideoFetcher;
import app.test.TestStartViewModel;
import app.teststart.StartEvent;
import app.util.Clock;
import com.ixnolor.android.core.application.util.view.PlayerRecorderView;
import net.sydalor.CallbackDispatcher;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One class stands in for several callback interfaces, so the same (captured, opcode) pair can be
 * handed to a mapper, consumer, predicate, action or emitter source slot.
 */
public final class RxCallbackDispatcher implements ListenerRegistry.Event, Mapper, ValueConsumer, Condition, Action, EmitterSource {
    /**
     * Selects the branch inside whichever interface method is called; values not listed in a
     * switch fall to that method's default branch.
     */
    public final int opcode;
    /**
     * The object the chosen branch reads or mutates; it is cast to the branch's expected type on
     * each call.
     */
    public final Object captured;

    public RxCallbackDispatcher(Object captured, int opcode) {
        this.opcode = opcode;
        this.captured = captured;
    }

    @Override
    public Object apply(Object p0) {
        // Any opcode without its own case, including 0 to 3, reaches the default branch and is
        // treated as a DiscussionRepository.
        switch (opcode) {
            case 4: {
                final var courseListFragment = (CourseListFragment) captured;
                Unit unit = (Unit) p0;
                KProperty<Object>[] properties = CourseListFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(courseListFragment, "this$0");
                final var courseListViewModel = courseListFragment.getViewModel();
                Objects.requireNonNull(courseListViewModel);
                // Refresh only when more than 30 clock units have passed since the stamp kept in
                // scrollPosition. With a stamp of 100, now = 125 gives 25, so there is no refresh
                // and the stamp stays; now = 131 gives 31, so it refreshes and the stamp becomes
                // 131.
                final int now = Clock.now();
                boolean shouldRefresh = true;
                if (now - courseListViewModel.scrollPosition <= 30) { shouldRefresh = false; }
                if (shouldRefresh) {
                    courseListViewModel.scrollPosition = now;
                }
                // The throttle result is passed as the refresh flag, so a throttled call still
                // reloads but without forcing a refresh.
                return CourseListFragment.reload(courseListFragment, shouldRefresh, false, null, 4);
            }
            case 5: {
                final var discussionViewModel = (DiscussionViewModel) captured;
                OptionalValue result = (OptionalValue) p0;
                Intrinsics.checkNotNullParameter(discussionViewModel, "this$0");
                // The use case fetch runs on the io scheduler and is chained into a BoundCallback
                // that carries the incoming result. The combined task is scheduled on the main
                // scheduler.
                return new FlatMapSingle<>(discussionViewModel.useCase.fetch(false).scheduleOn(discussionViewModel.schedulers.io()), new BoundCallback(discussionViewModel, result, 3)).scheduleOn(discussionViewModel.schedulers.main());
            }
            case 6: {
                final var messageFolderFragment = (MessageFolderFragment) captured;
                final var result = (OptionalValue) p0;
                KProperty<Object>[] properties = MessageFolderFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(messageFolderFragment, "this$0");
                // The optional's value is read twice, once to mark it selected and once to look it
                // up in the adapter; both reads are null-checked and yield the same item.
                Object value = result.value;
                Intrinsics.checkNotNull(value);
                final var messageItem = (MessageItem) value;
                messageItem.selected = true;
                MessageAdapter adapter = messageFolderFragment.adapter;
                Object target = result.value;
                Intrinsics.checkNotNull(target);
                MessageItem targetItem = (MessageItem) target;
                Objects.requireNonNull(adapter);
                int indexOf = adapter.items.indexOf(targetItem);
                // indexOf returns -1 when the item is not in the adapter's list; then no row is
                // redrawn, but the item is still marked selected and returned.
                if (indexOf > -1) {
                    adapter.refreshItem(indexOf);
                }
                return messageItem;
            }
            case 7: {
                final var profileViewModel = (ProfileViewModel) captured;
                Unit unit = (Unit) p0;
                Intrinsics.checkNotNullParameter(profileViewModel, "this$0");
                // The profile load with false is flattened through a CallbackDispatcher built with
                // opcode 6 on the same view model.
                SingleTask profile = profileViewModel.useCase.load(false);
                CallbackDispatcher handler = new CallbackDispatcher(profileViewModel, 6);
                Objects.requireNonNull(profile);
                return new FlatMapSingle<>(profile, handler);
            }
            case 8: {
                final var completionInfo = (SingleUnitViewModel.AnswerRecord) captured;
                final var result = (Analytics.Result) p0;
                Intrinsics.checkNotNullParameter(completionInfo, "$completionInfo");
                // The analytics result is ignored; the captured record is always wrapped with the
                // flag set to true.
                return new SingleUnitViewModel.AnswerResult(completionInfo, true);
            }
            case 9: {
                final var assignmentFragment = (AssignmentFragment) captured;
                Unit unit = (Unit) p0;
                AssignmentFragment.Companion maxSelectedChoicesInAllQuestions = AssignmentFragment.Companion;
                Intrinsics.checkNotNullParameter(assignmentFragment, "this$0");
                String fileWriteText = null;
                // Playback is wired only when a recording exists and its file is non-null. The
                // view switches to player mode before the Uri is resolved, so a null Uri returns
                // early with player mode set but no track.
                if (assignmentFragment.getBinding().recorderView.recorded) {
                    File file = assignmentFragment.getBinding().recorderView.getRecordedFile();
                    if (file != null) {
                        assignmentFragment.getBinding().recorderView.setMode(PlayerRecorderView.PlayerRecorderMode.PLAYER);
                        PlayerRecorderView recorderView = assignmentFragment.getBinding().recorderView;
                        AssignmentContentModel viewModel = assignmentFragment.getViewModel();
                        Objects.requireNonNull(viewModel);
                        Uri uri = viewModel.files.toUri(file);
                        if (uri != null) {
                            fileWriteText = uri.toString();
                        }
                        if (fileWriteText == null) { return Unit.INSTANCE; }
                        recorderView.setTrack(fileWriteText);
                    }
                }
                return Unit.INSTANCE;
            }
            case 15: {
                // Ignores the Unit trigger and emits the captured map itself.
                final var subjects = (Map) captured;
                Unit unit = (Unit) p0;
                return subjects;
            }
            default: {
                final var discussionRepository = (DiscussionRepository) captured;
                Unit unit = (Unit) p0;
                Intrinsics.checkNotNullParameter(discussionRepository, "this$0");
                return discussionRepository.getCachedTopics();
            }
        }
    }

    @Override
    public void dispatchResult(Object p0) {
        // Opcode 3 stores a shared-files list; every other opcode treats the captured object as a
        // DownloadSyncManager reacting to reachability.
        switch (opcode) {
            case 3: {
                final var doubleUnderscoreString = (SharedFilesViewModel) captured;
                List list = (List) p0;
                Intrinsics.checkNotNullParameter(doubleUnderscoreString, "this$0");
                Intrinsics.checkNotNullExpressionValue(list, "it");
                doubleUnderscoreString.items = list;
                return;
            }
            default: {
                final var dirFileIterator = (DownloadSyncManager) captured;
                var status = (ReachabilityStatus) p0;
                Intrinsics.checkNotNullParameter(dirFileIterator, "this$0");
                // While briteTia is set, status changes are dropped entirely, including the
                // handleReachability call.
                if (dirFileIterator.briteTia) { return; }
                final int now = Clock.now();
                // Sync runs only when the status is not Offline and at least the configured
                // interval has passed since retryCount. For retryCount 1000, now 1600 and interval
                // 600, elapsed is 600 ≥ 600, so the stamp becomes 1600 and courses then units
                // sync. When Offline, the stamp is left unchanged.
                final int elapsed = now - dirFileIterator.retryCount;
                final long interval = dirFileIterator.config.getInterval();
                boolean b2 = !Intrinsics.areEqual(status, ReachabilityStatus.Offline.INSTANCE);
                boolean b3 = elapsed >= interval;
                Intrinsics.checkNotNullExpressionValue(status, "status");
                // Reachability is handled on every non-suppressed status, before and independent
                // of the retry decision.
                dirFileIterator.handleReachability(status);
                if (b2 && b3) {
                    dirFileIterator.retryCount = now;
                    dirFileIterator.syncCourses(false, null);
                    dirFileIterator.syncUnits(false, null);
                }
                return;
            }
        }
    }

    @Override
    public boolean check(Object p0) {
        final var api = (TestStartViewModel) captured;
        InitiateTestResult result = (InitiateTestResult) p0;
        Intrinsics.checkNotNullParameter(api, "this$0");
        AuthError error = result.error;
        boolean proceed = true;
        if (error != null) {
            EventRelay<StartEvent> events = api.events;
            StartEvent event;
            switch (error) {
                case unknown:
                    event = new StartEvent.Failure(null);
                    break;
                case invalid_password_error:
                    event = new StartEvent.InvalidPassword();
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            events.accept(event);
            proceed = false;
        }
        return proceed;
    }

    @Override
    public void dispatchEvent(Object p0) {
        // Opcode 0 pushes a playback snapshot's status to a player listener; every other opcode
        // calls update on a Notice with the captured info.
        switch (opcode) {
            case 0: {
                final var api = (PlaybackSnapshot) captured;
                ((PlayerEvents.Listener) p0).onStateChanged(api.status);
                return;
            }
            default: {
                final var info = (Notice.Info) captured;
                ((Notice) p0).update(info);
                return;
            }
        }
    }

    @Override
    public void attachState(Emitter p0) {
        // The emitter is stored before notifyListeners runs, so anything that call reads from the
        // emitter field sees the new one.
        final var api = (UnitContentDownloader) captured;
        Intrinsics.checkNotNullParameter(api, "this$0");
        api.emitter = p0;
        api.notifyListeners();
    }

    @Override
    public void run() {
        // Completes the captured completable emitter; the captured object must be a
        // CreateCompletable.Emitter, or the cast fails.
        final var api = (CompletionObserver) captured;
        List<String> entries = VimeoVideoFetcher.entries;
        ((CreateCompletable.Emitter) api).onComplete();
    }
}
