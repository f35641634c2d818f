/*
 * Packs many small reactive callbacks into one class keyed by an opcode, with the captured object
 * cast per branch to what that branch needs. Mapping branches cover course unit updates, course
 * sorting, fill-gap content loading, feedback course lookup, synchronous cookie retrieval,
 * 404-aware error mapping and URL prefixing. Consumer branches forward values to relays, navigate
 * to a file viewer, track recording files and log download errors. Event branches fan player and
 * notice updates out to listeners. The predicate, check, always handles reply validation on an
 * assignment screen regardless of opcode.
 */
package app.mapping;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import app.api.ApiError;
import app.api.UrlPart;
import app.assignment.AssignmentContentModel;
import app.assignment.AssignmentFragment;
import app.assignment.ReplyButtonTextUpdater;
import app.audio.recorder.AudioRecorderViewModel;
import app.callbacks.Notice;
import app.common.OptionalValue;
import app.course.data.CourseInfo;
import app.course.data.CourseItemSorter;
import app.course.download.UnitContentDownloader;
import app.course.screen.CourseViewModel;
import app.course.screen.MultiActionHandler;
import app.courselist.CourseListViewModel;
import app.discussion2.DiscussionSingleFragment;
import app.events.ListenerRegistry;
import app.factory.FileDetailsFactory;
import app.factory.Screen;
import mediaui.DelayedRunnable;
import app.fileviewer.FileDetails;
import app.fillgaps.JavascriptGapBridge;
import app.model3.Course;
import app.model3.CourseItem;
import app.navigation2.BaseFragmentEntry;
import app.navigation2.Navigator;
import app.playback.attributes.Attributes;
import app.playback.video.VideoSize;
import app.reactive.SingleTask;
import app.reactive.operators.FlatMapSingle;
import app.reactive.operators.JustSingle;
import app.repository.MessageRepository;
import app.rx.Condition;
import app.rx.Mapper;
import app.rx.ValueConsumer;
import app.search.SearchFragment;
import search.results.SearchResultsFragment;
import app.sync.CookieProvider;
import app.test2.UnitFeedbackViewModel;
import app.thread.item.ThreadItem;
import app.ui.listitems.ListItem;
import app.util2.TextCodecKt;
import content2.Item;
import ui.base.BaseFragment;
import ui.base.TaskViewModel;
import unitstate.UnitState;
import com.ixnolor.android.core.platform.data.entities.generated.server.SimpleSuccessResponseJson;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Same opcode-plus-captured-object layout as the other dispatcher, but the numbering is
 * independent, so an opcode here means nothing in the other class.
 */
public final class RxLambdaDispatcher implements ListenerRegistry.Event, Mapper, ValueConsumer, Condition {

    public final int opcode;
    public final Object captured;

    public RxLambdaDispatcher(Object captured, int opcode) {
        this.opcode = opcode;
        this.captured = captured;
    }
    @Override
    public Object apply(Object p0) {
        // Opcodes with no case here fall to the default branch, which prefixes a URL part using
        // the captured list.
        switch (opcode) {
            case 5: {
                final var courseListViewModel = (CourseViewModel) captured;
                final var pair = (CourseViewModel.CourseAndUnits) p0;
                Intrinsics.checkNotNullParameter(courseListViewModel, "this$0");
                CourseViewModel.RefreshParams refreshParams = courseListViewModel.refreshParams;
                // Units are written back only when refresh params exist, ask to reload units and
                // the use case reports that units can be updated.
                final var flag = refreshParams != null && refreshParams.reloadUnits && courseListViewModel.courseUseCase.canUpdateUnits();
                // A null pair short-circuits to a finished Unit single without touching any units.
                if (pair == null) {
                    return new JustSingle<>(Unit.INSTANCE);
                }
                CourseInfo course = pair.course;
                final List<UnitState> units = pair.units;
                int courseId = course.id;

                final var unitIds = new ArrayList<Integer>();
                // The loop collects only incomplete units, marking each complete when the flag is
                // on. For units 1 (completed), 2 and 3 it collects [2, 3]; with the flag on, 2 and
                // 3 are marked and updateUnits(courseId, [2, 3]) is called. With the flag off, the
                // list is built but never sent.
                for (UnitState unit : units) {
                    if (unit.completed) { continue; }
                    if (flag) { unit.setCompleted(true); }
                    unitIds.add(unit.id);
                }
                if (flag) { courseListViewModel.courseUseCase.updateUnits(courseId, unitIds); }
                return new JustSingle<>(Unit.INSTANCE);
            }
            case 6: {
                final var courseListViewModel = (CourseListViewModel.RefreshParams) captured;
                List courseItemViewModels = (List) p0;
                Intrinsics.checkNotNullParameter(courseListViewModel, "$refreshParams");
                Intrinsics.checkNotNullExpressionValue(courseItemViewModels, "courseItemViewModels");
                // Sorting uses the sort order held by the captured refresh params, not anything in
                // the incoming list.
                return CourseItemSorter.sort(courseItemViewModels, courseListViewModel.sort);
            }
            case 8: {
                final var discussionPost = (ThreadItem) captured;
                Boolean p1 = (Boolean) p0;
                Intrinsics.checkNotNullParameter(discussionPost, "$discussionPost");
                // Pairs the incoming flag with the captured post so downstream code gets both.
                return new Pair<>(p1, discussionPost);
            }
            case 9: {
                final var answerModel = (JavascriptGapBridge) captured;
                Unit unit = (Unit) p0;
                Intrinsics.checkNotNullParameter(answerModel, "this$0");
                // When a question is already present, loading is skipped and an empty-string
                // single is returned.
                if (answerModel.question != null) { return new JustSingle<>(""); }

                final var quizExamContent = answerModel.getQuizContent();
                // The title falls back to the empty string if the quiz content, its course item or
                // the item's title is null; otherwise it is decoded.
                var title = "";
                if (quizExamContent != null) {
                    CourseItem courseItem1 = quizExamContent.getCourseItem();
                    if (courseItem1 != null) {
                        String title1 = courseItem1.getTitle();
                        if (title1 != null) { title = TextCodecKt.decode(title1); }
                    }
                }
                // A fresh helper from the factory loads the title on the io scheduler, and its
                // result is chained into a MultiActionHandler carrying the same title.
                SingleTask fillGapsHelper = answerModel.fillGapsHelperFactory.create().load(title).scheduleOn(answerModel.schedulers.io());
                return new FlatMapSingle<>(fillGapsHelper, new MultiActionHandler(answerModel, title, 3));
            }
            case 10: {
                final var unitFeedbackViewModel = (UnitFeedbackViewModel) captured;
                OptionalValue it = (OptionalValue) p0;
                Intrinsics.checkNotNullParameter(unitFeedbackViewModel, "this$0");
                // The value is stored in state before the non-null check, so a null is stored
                // before the check throws.
                unitFeedbackViewModel.state.course = (Course) it.value;
                Intrinsics.checkNotNull(it.value);
                return (Course) it.value;
            }
            case 16: {
                final var cookieProvider = (CookieProvider) captured;
                Item unit = (Item) p0;
                Intrinsics.checkNotNullParameter(cookieProvider, "this$0");
                final var string = unit.getUrl();
                // An item without a URL yields an empty optional and no request is made.
                if (string == null) { return new OptionalValue<>(null); }
                final var builder = new Request.Builder();
                // The request is tagged with a marker string keyed on Object.class; the tag
                // travels with the request to the client.
                builder.tag(Object.class, "SKIP_REQUEST_AUTH");
                builder.url(string);
                final Request request = builder.build();
                // The call executes synchronously, blocking the calling thread until the response
                // arrives.
                final Response response = ((RealCall) ((OkHttpClient) cookieProvider.httpClient.getValue()).newCall(request)).execute();
                final OptionalValue<String> result;
                try {
                    // The built cookie header is both cached on the provider and returned. The
                    // finally block closes the response body even if building the header throws.
                    result = new OptionalValue<>(cookieProvider.cookies = cookieProvider.buildCookieHeader(response));
                } finally {
                    ResponseBody body = response.body();
                    if (body != null) {
                        body.close();
                    }
                }
                return result;
            }
            case 18: {
                final var repository = (MessageRepository) captured;
                Throwable error = (Throwable) p0;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullExpressionValue(error, "error");
                // Turns a failure into a value instead of an error: success is true only for an
                // ApiError.ServerError with status 404, and false for every other throwable.
                boolean notFound = false;
                if (error instanceof ApiError) {
                    ApiError apiError = (ApiError) error;
                    notFound = apiError instanceof ApiError.ServerError && ((ApiError.ServerError) apiError).statusCode == 404;
                }
                SimpleSuccessResponseJson json = new SimpleSuccessResponseJson();
                json.success = notFound;
                return json;
            }
            default: {
                final var urlComponents = (List) captured;
                final var urlPart = (UrlPart) p0;
                Intrinsics.checkNotNullParameter(urlComponents, "$urlComponents");
                // A null value counts as empty, so it is never prefixed and stays null.
                String value = urlPart.value != null ? urlPart.value : "";
                // Prefixing joins the list's first element and the value with a dash; with
                // components ["en", …] and value "intro", the part becomes "en-intro".
                if (urlPart.usePrefix && value.length() != 0) {
                    urlPart.value = (String) urlComponents.get(0) + "-" + value;
                }
                return urlPart;
            }
        }
    }

    @Override
    public boolean check(Object p0) {
        // Non-text answers always pass. A text answer that is empty or whitespace is rejected: the
        // reply button shows the empty-answer message, and an updater is posted on the main looper
        // 2000 ms later.
        final var assignmentFragment = (AssignmentFragment) captured;
        Unit unit = (Unit) p0;
        AssignmentFragment.Companion companion = AssignmentFragment.Companion;
        Intrinsics.checkNotNullParameter(assignmentFragment, "this$0");
        boolean accepted;
        if (assignmentFragment.getViewModel().answer.type == AssignmentContentModel.EditingState.TEXT && StringsKt.isBlank(assignmentFragment.getViewModel().answer.text)) {
            Button replyButton = assignmentFragment.getReplyButton();
            if (replyButton != null) {
                replyButton.setText(assignmentFragment.getString(com.ixnolor.android.application.R.string.unit_question_empty_answer));
            }
            accepted = false;
            // The updater holds the fragment only through a WeakReference, so the delayed post
            // does not keep a destroyed fragment reachable.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(new ReplyButtonTextUpdater(new WeakReference<>(assignmentFragment)), 0), 2000L);
        } else {
            // Valid answers hide the keyboard before the predicate lets the value through.
            assignmentFragment.hideKeyboard();
            accepted = true;
        }
        return accepted;
    }

    @Override
    public void dispatchResult(Object p0) {
        switch (opcode) {
            case 4: {
                final var task = (TaskViewModel.Task) captured;
                Intrinsics.checkNotNullParameter(task, "this$0");
                // Any value, of whatever type, is forwarded to the task's results relay.
                task.results.accept(p0);
                return;
            }
            case 7: {
                final BaseFragment discussionSingleFragment = (DiscussionSingleFragment) captured;
                Pair pair = (Pair) p0;
                DiscussionSingleFragment.Companion companion = DiscussionSingleFragment.Companion;
                Intrinsics.checkNotNullParameter(discussionSingleFragment, "this$0");
                // The pair's first and second strings become a remote file's details. The
                // navigation opens the unified file viewer, with null and 2 supplied as the
                // helper's trailing default arguments.
                String f = (String) pair.getFirst();
                String g = (String) pair.getSecond();
                var navigator = discussionSingleFragment.getRouter();
                Navigator.NavigatorDefaults.navigate(navigator, new BaseFragmentEntry(Screen.UNIFIED_FILE_VIEWER, new FileDetailsFactory(new FileDetails.Remote(f, g))), null, 2, null);
                return;
            }
            case 11: {
                final var syncManager = (SearchFragment) captured;
                ListItem listItem = (ListItem) p0;
                KProperty<Object>[] properties = SearchResultsFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(syncManager, "$parent");
                // Passes the selected search result to the captured parent's searchSubmissions
                // relay rather than handling it here.
                syncManager.searchSubmissions.accept(listItem);
                return;
            }
            case 14: {
                final var function = (Function1) captured;
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                // Delegates to the captured function with the raw value.
                function.invoke(p0);
                return;
            }
            case 15: {
                final var audioRecorderViewModel = (AudioRecorderViewModel) captured;
                Boolean bool = (Boolean) p0;
                Intrinsics.checkNotNullParameter(audioRecorderViewModel, "this$0");
                // The recording flag is published first. When recording is on, the session file
                // becomes the recorder's output file, or keeps the previous file if the recorder
                // has none.
                audioRecorderViewModel.isRecordingRelay.accept(bool);
                if (bool) {
                    var sessionState = audioRecorderViewModel.sessionState;
                    File file = audioRecorderViewModel.recorder.getOutputFile();
                    if (file == null) { file = audioRecorderViewModel.sessionState.file; }
                    sessionState.file = file;
                }
                return;
            }
            default: {
                final var thisRef = (UnitContentDownloader) captured;
                Throwable error = (Throwable) p0;
                Intrinsics.checkNotNullParameter(thisRef, "this$0");
                // The default branch only logs the enqueue failure under the UnitContentDownloader
                // tag; the error is not rethrown.
                thisRef.logger.log(Intrinsics.stringPlus("\u26d4  Error enqueuing units: ", error), "UnitContentDownloader");
                return;
            }
        }
    }

    @Override
    public void dispatchEvent(Object p0) {
        // Opcodes 0 to 2 push a mapped playback snapshot, attributes or video size to a player
        // listener. Every other opcode calls report on a Notice, unlike the update call made in
        // the other dispatcher.
        switch (opcode) {
            case 0: {
                final var snapshot = (PlaybackSnapshot) captured;
                ((PlayerEvents.Listener) p0).onPlaybackChanged(PlaybackMapper.map(snapshot));
                return;
            }
            case 1: {
                final var attributes = (Attributes) captured;
                ((PlayerEvents.Listener) p0).onAttributesChanged(attributes);
                return;
            }
            case 2: {
                final var videoSize = (VideoSize) captured;
                ((PlayerEvents.Listener) p0).onVideoSizeChanged(videoSize);
                return;
            }
            default: {
                final var info = (Notice.Info) captured;
                ((Notice) p0).report(info);
                return;
            }
        }
    }
}
