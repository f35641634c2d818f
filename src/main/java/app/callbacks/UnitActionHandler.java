/*
 * One class serving five callback roles over two captured values. emitUnitContent decides how a
 * unit download proceeds and completes or fails the single emitter; onReviewFlowComplete launches
 * a review once its info arrives; apply either checks an achievable score or turns an Optional
 * into a Maybe. subscribe parses bracketed choices in text into highlights on an ItemCache, and
 * dispatch forwards metadata or playback-parameter events to a Notice listener.
 */
package app.callbacks;

import com.google.android.play.core.review.ReviewInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.Notice.EventTime;
import app.course.download.UnitDownloader;
import app.course.unit.DispatchLambda;
import app.cache.ItemCache;
import app.data.realm.QuizSheet;
import app.events.Counts;
import app.media.RatingPromptPresenter;
import app.mapping.MediaData;
import app.mapping.Metadata;
import app.mapping.Player;
import app.mapping2.ActivityUtils;
import app.model.Highlight;
import app.model3.ContentType;
import app.model3.CourseUnit;
import app.model3.UnitSettings;
import app.review.ReviewManager;
import app.test2.UnitFeedbackViewModel;
import app.tasks.OnCompleteListener;
import app.tasks.Task;
import app.util.MiscUtils;
import app.util4.AnswerMapper;
import app.rx3.Emitter;
import app.rx3.Maybe;
import app.rx3.Optional;
import app.rx3.OnSubscribe;
import app.rx3.SingleEmitter;
import app.rx3.functions.Mapper;
import app.rx3.functions.Receiver;
import app.rx3.internal.Actions;
import app.rx3.observable.EmitterSource;
import content.types.ContentTypeResolver;
import download.ActiveDownloadThrowable;
import download.DownloadPhase;
import io.realm.RealmObject;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import unit.UnitContent;
import unit.UnitContentFetcher;
import util.nullable.OptionalResult;

public final class UnitActionHandler implements Counts.Consumer, Mapper, OnCompleteListener, OnSubscribe, Receiver {
    /**
     * Read only by apply and dispatch; the other methods ignore it.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public UnitActionHandler(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Checks run in order: a missing unit or stale quiz fails; otherwise refreshNeeded is
     * computed, then the unit downloads directly, completes as interrupted, completes as already
     * downloadable, reuses a known content URL, or refetches its content. The incoming optional
     * result is not read.
     */
    @Override
    public final void emitUnitContent(Object obj) {
        UnitDownloader unitDownloader = (UnitDownloader) this.first;
        SingleEmitter singleEmitter = (SingleEmitter) this.second;
        OptionalResult optionalResult = (OptionalResult) obj;
        Intrinsics.checkNotNullParameter(unitDownloader, "this$0");
        Intrinsics.checkNotNullParameter(singleEmitter, "$emitter");
        // loadUnit runs first, so every later read of unitDownloader.unit sees the freshly loaded
        // unit.
        unitDownloader.loadUnit();
        CourseUnit course = unitDownloader.unit;
        QuizSheet quizSheet = null;
        // A missing unit sets status 9 and fails with an initial-phase ActiveDownloadThrowable.
        if (course == null) {
            unitDownloader.progress.setStatus(9);
            unitDownloader.failWithError(singleEmitter, new ActiveDownloadThrowable(DownloadPhase.Initial.INSTANCE));
        } else {
            if (course instanceof QuizSheet) {
                quizSheet = (QuizSheet) course;
            }
            // A QuizSheet that is no longer valid as a Realm object fails the same way; other unit
            // types skip this check.
            if (quizSheet != null && !RealmObject.isValid(quizSheet)) {
                unitDownloader.progress.setStatus(9);
                unitDownloader.failWithError(singleEmitter, new ActiveDownloadThrowable(DownloadPhase.Initial.INSTANCE));
            } else {
                CourseUnit course2 = unitDownloader.unit;
                boolean isVideoHosted = course2 == null ? false : ContentTypeResolver.isVideoHosted(course2);
                CourseUnit course3 = unitDownloader.unit;
                boolean refreshNeeded;
                // A refresh is considered only for a video-hosted unit without a valid URL; with
                // caching off, such a unit always refreshes.
                if ((course3 == null || !MiscUtils.isValidUrl(course3)) && isVideoHosted) {
                    if (unitDownloader.cacheEnabled) {
                        CourseUnit course4 = unitDownloader.unit;
                        boolean validUrl = course4 == null ? false : MiscUtils.isValidUrl(course4);
                        CourseUnit course5 = unitDownloader.unit;
                        boolean notDepleting;
                        if (course5 == null) {
                            notDepleting = false;
                        } else {
                            List<ContentType> contentTypes = ContentTypeResolver.CONTENT_TYPES;
                            notDepleting = ContentTypeResolver.NOT_DEPLETING_VIMEO_TYPES.contains(ContentTypeResolver.getType(course5));
                        }
                        // With caching on, a refresh also needs a not-depleting type or a valid
                        // URL, and then happens only once the stored timestamp is more than 600
                        // seconds old.
                        if (notDepleting || validUrl) {
                            long now = ActivityUtils.currentUnixSeconds();
                            Long timestamp = unitDownloader.timestamp;
                            // Example: timestamp 1000 and now 1500 give 500, so no refresh; now
                            // 1700 gives 700, so refresh. A null timestamp counts as 0.
                            refreshNeeded = now - (timestamp == null ? 0L : timestamp.longValue()) > 600L;
                        } else {
                            refreshNeeded = false;
                        }
                    } else {
                        refreshNeeded = true;
                    }
                } else {
                    refreshNeeded = false;
                }
                // The direct path runs when the unit is not both downloadable and missing a valid
                // URL, and no refresh is due.
                if (!(ContentTypeResolver.isDownloadable(course) && !MiscUtils.isValidUrl(course)) && !refreshNeeded) {
                    unitDownloader.prepareAndDownload(singleEmitter);
                } else if (unitDownloader.interrupted && !refreshNeeded) {
                    unitDownloader.progress.setStatus(7);
                    // The finished flag ensures onComplete is called at most once across branches.
                    if (!unitDownloader.finished) {
                        unitDownloader.finished = true;
                        singleEmitter.onComplete();
                    }
                } else if (unitDownloader.downloadable && !unitDownloader.paused) {
                    unitDownloader.progress.setStatus(8);
                    if (!unitDownloader.finished) {
                        unitDownloader.finished = true;
                        singleEmitter.onComplete();
                    }
                } else {
                    UnitContent unitContent = unitDownloader.contentLocation;
                    String str = unitContent == null ? null : unitContent.url;
                    // A previously resolved content URL is reused unless a refresh is due.
                    if (!refreshNeeded && str != null) {
                        unitDownloader.startDownload(singleEmitter, str);
                    } else {
                        // Status 5 marks the fetch; name and hint are null when the unit has no
                        // settings. Results go to MultiStepHandler mode 3 and errors to
                        // DispatchLambda mode 4, and both hold the emitter.
                        unitDownloader.progress.setStatus(5);
                        CourseUnit course6 = unitDownloader.unit;
                        Intrinsics.checkNotNull(course6);
                        UnitContentFetcher unitContentFetcher = unitDownloader.unitContentUrlUtil;
                        ContentType type = ContentTypeResolver.getType(course6);
                        String content = ContentTypeResolver.getContent(course6);
                        UnitSettings settings = course6.getSettings();
                        String name = settings == null ? null : settings.getName();
                        UnitSettings settings2 = course6.getSettings();
                        unitContentFetcher.fetchUnitContent(type, content, name, settings2 != null ? settings2.getHint() : null, course6.getBody())
                                .subscribe(new MultiStepHandler(unitDownloader, course6, singleEmitter, 3), new DispatchLambda(unitDownloader, singleEmitter, 4), Actions.EMPTY_ACTION);
                    }
                }
            }
        }
    }

    /**
     * Launches the review flow only when the task succeeded, passing its result as ReviewInfo; a
     * failed task does nothing.
     */
    @Override
    public final void onReviewFlowComplete(Task task) {
        ReviewManager reviewManager = (ReviewManager) this.first;
        AppCompatActivity activity = (AppCompatActivity) this.second;
        RatingPromptPresenter.Companion companion = RatingPromptPresenter.Companion;
        Intrinsics.checkNotNullParameter(reviewManager, "$reviewManager");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            Object result = task.getResult();
            Intrinsics.checkNotNullExpressionValue(result, "task.result");
            reviewManager.launchReviewFlow(activity, (ReviewInfo) result);
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            // Returns false and signals maxScoreWarning when the achievable score is below the
            // unit's position, which serves as a threshold defaulting to 100. Example: score 80
            // with a null position gives 80 < 100, so a warning and false; score 100 gives true.
            case 3: {
                CourseUnit unit = (CourseUnit) this.first;
                UnitFeedbackViewModel this$0 = (UnitFeedbackViewModel) this.second;
                Float maxScore = (Float) obj;
                Intrinsics.checkNotNullParameter(unit, "$unit");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullExpressionValue(maxScore, "maxScoreThatCanBeAchieved");
                float floatValue = maxScore;
                Integer position = unit.getPosition();
                Boolean result;
                if (floatValue < (position == null ? 100 : position.intValue())) {
                    this$0.maxScoreWarning.onNext(Unit.INSTANCE);
                    result = Boolean.FALSE;
                } else {
                    result = Boolean.TRUE;
                }
                return result;
            }
            // Any kind other than 3 adapts an Optional: a present value goes through onNext, and
            // an exception thrown there is handed to onError instead of propagating. An absent
            // value passes its error to onError; that error must be non-null, or the check throws.
            default: {
                Mapper onNext = (Mapper) this.first;
                Function1 onError = (Function1) this.second;
                Optional it = (Optional) obj;
                Intrinsics.checkNotNullParameter(onNext, "$onNext");
                Intrinsics.checkNotNullParameter(onError, "$onError");
                if (it.hasValue()) {
                    try {
                        return (Maybe) onNext.apply(it.getValue());
                    } catch (Throwable th) {
                        return (Maybe) onError.invoke(th);
                    }
                }
                Throwable error = it.getError();
                Intrinsics.checkNotNullExpressionValue(error, "it.error");
                return (Maybe) onError.invoke(error);
            }
        }
    }

    @Override
    public final void subscribe(Emitter emitter) {
        String text = (String) this.first;
        ItemCache this$0 = (ItemCache) this.second;
        Intrinsics.checkNotNullParameter(text, "$text");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Finds each bracketed segment; the lazy (.*?) stops at the first closing bracket, so
        // brackets do not nest.
        Sequence<MatchResult> matches = new Regex("(\\[(.*?)])").findAll(text, 0);
        // Items are cleared first, so repeated calls rebuild the list instead of appending to it.
        this$0.items.clear();
        Iterator<MatchResult> iterator = matches.iterator();
        while (iterator.hasNext()) {
            MatchResult matchResult = iterator.next();
            Highlight highlight = new Highlight();
            highlight.startIndex = matchResult.getRange().getFirst();
            // endIndex is exclusive. Example: in "Pick [a|bb] and [c]" the first match spans
            // 5..10, giving startIndex 5 and endIndex 11; the second gives 16 and 19.
            highlight.endIndex = matchResult.getRange().getLast() + 1;
            highlight.title = matchResult.getValue();
            this$0.items.add(highlight);
        }
        List<Highlight> items = this$0.items;
        ArrayList singleOptions = new ArrayList<>();
        ArrayList optionGroups = new ArrayList<>();
        int optionCount = 0;
        for (Highlight highlight : items) {
            ArrayList options = new ArrayList<>();
            String title = highlight.title;
            List parts;
            if (title == null) {
                parts = EmptyList.INSTANCE;
            } else {
                // Strip the surrounding brackets and split the choices
                parts = StringsKt.split(StringsKt.dropLast(StringsKt.drop(title, 1), 1), new String[]{"|"}, false, 0);
            }
            // Each highlight records the 1-based number of its first option, because numbering
            // continues across highlights. Example: [a|bb] gives name 1 with options 1=a and 2=bb,
            // then [c] gives name 3 with 3=c.
            this$0.names.add(String.valueOf(optionCount + 1));
            for (String part : (List<String>) parts) {
                optionCount++;
                options.add(new Pair(Integer.valueOf(optionCount), part));
            }
            // Single-choice options are also pooled, so they can be offered together later.
            if (parts.size() == 1) {
                singleOptions.add(options.get(0));
            }
            optionGroups.add(options);
        }
        int groupIndex = 0;
        // Every one-option group is replaced by the shared pool of all single options, so each
        // single-choice highlight lists every single answer; a group from a null title stays
        // empty.
        for (List group : (ArrayList<List>) optionGroups) {
            if (group.size() == 1) {
                group = singleOptions;
            }
            optionGroups.set(groupIndex, group);
            groupIndex++;
        }
        int highlightIndex = 0;
        for (Highlight highlight : items) {
            List newValue = (List) optionGroups.get(highlightIndex);
            Objects.requireNonNull(highlight);
            Intrinsics.checkNotNullParameter(newValue, "newValue");
            highlight.spans = newValue;
            // The label starts as "-" and becomes the longest option text; the strict comparison
            // keeps the earlier option on ties, so [a|bb] gets the label bb.
            highlight.label = "-";
            int length = 0;
            for (Pair option : (List<Pair>) newValue) {
                int optionLength = ((String) option.getSecond()).length();
                if (optionLength > length) {
                    highlight.label = (String) option.getSecond();
                    length = optionLength;
                }
            }
            // highlights is derived from spans by AnswerMapper.shuffledList, while spans keeps the
            // numbered order.
            highlight.highlights = AnswerMapper.shuffledList(highlight.spans);
            highlightIndex++;
        }
        // Emits the filled cache itself exactly once, then completes.
        EmitterSource.SourceEmitter sourceEmitter = (EmitterSource.SourceEmitter) emitter;
        sourceEmitter.onNext(this$0);
        sourceEmitter.onComplete();
    }

    @Override
    public final void dispatch(Object obj) {
        // Kinds 0 and 1 forward metadata events; every other kind forwards a playback-parameter
        // change.
        switch (this.kind) {
            case 0:
                EventTime eventTime = (EventTime) this.first;
                Metadata metadata = (Metadata) this.second;
                ((Notice) obj).onMetadataChanged(eventTime, metadata);
                break;
            case 1:
                ((Notice) obj).onMetadataReceived((EventTime) this.first, (MediaData) this.second);
                break;
            default:
                EventTime eventTime2 = (EventTime) this.first;
                Player.PlaybackParameters playbackParameters = (Player.PlaybackParameters) this.second;
                ((Notice) obj).onPlaybackParametersChanged(eventTime2, playbackParameters);
                break;
        }
    }
}
