/*
 * Packs two captured values and a caseId into one object that can act as a player listener event,
 * a track-info factory, a consumer, a source subscription or a mapper. Each interface method casts
 * first and second to the types its branch expects. The caseId passed to the constructor must
 * therefore match the interface the instance is used through, or a ClassCastException follows. The
 * branches cover language track infos, download failures, discussion expand clicks, domain-result
 * mapping and API error conversion.
 */
package app.callbacks;

import androidx.fragment.app.TaskRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import api.DomainManager;
import app.course.CourseRepository;
import app.course.CourseUnitSearch;
import app.course.download.UnitDownloader;
import app.mapping.MediaItemInfo;
import app.mapping.PlaybackError;
import app.network.ErrorHandler;
import app.network.retrofit.Call;
import app.network2.ApiCallAdapterFactory;
import app.network2.ApiException;
import app.rx3.Flow2;
import app.rx3.FlowEmitter;
import app.rx3.SourceEmitter;
import app.rx3.SourceOnSubscribe;
import app.session2.DomainResult;
import app.session2.FailureReason;
import app.thread.item.DiscussionAdapter;
import app.thread.item.ThreadItem;
import app.thread.item.TopicListItem;
import app.util2.EventLogger;
import collect.CollectionChecks;
import collect.ReadOnlyCollection;
import collect.ReadOnlyList;
import collect.ReadOnlyListIterator;
import collect.ValueOrdering;
import download.DownloadEvent;
import download.DownloadProgress;
import download.DownloadState;
import download.state.ApiError;
import download.state.ApiResponse;
import errors.ErrorBody;
import errors.ErrorDetails;
import httpclient.HttpRequest;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import playerutil.ListenerGroup;
import rxfunctions.Filter;
import rxfunctions.Mapper;
import rxoperators.ConstantObservable;
import trackselection.TrackChooser;
import tracksource.MediaTrackGroup;

// Serves several callbacks at once; caseId picks the behaviour.
public final class SwitchingTaskA implements ListenerGroup.Event, TrackChooser.TrackInfo.Factory, Filter, SourceOnSubscribe, Mapper {
    /**
     * Selects the branch in accept, invoke and apply. create and subscribe ignore it.
     */
    public final int caseId;
    /**
     * first and second are captured values whose types depend on caseId and on the interface
     * method called. Each branch casts them.
     */
    public final Object first;
    public final Object second;

    public SwitchingTaskA(Object obj, Object obj2, int i) {
        this.caseId = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Builds one LanguageTrackInfo per format of the group, in format order. Each gets its support
     * flag from supports and the language held in second, so supports needs at least group.length
     * entries.
     */
    @Override
    public final List create(int rendererIndex, MediaTrackGroup group, int[] supports) {
        TrackChooser.Parameters parameters = (TrackChooser.Parameters) this.first;
        String language = (String) this.second;
        ValueOrdering<Integer> ordering = TrackChooser.FORMAT_VALUE_ORDERING;
        ReadOnlyListIterator emptyIterator = ReadOnlyList.EMPTY_ITERATOR;
        CollectionChecks.checkNonnegative(4, "initialCapacity");
        // Collects one track info per format of the group into a read-only list.
        Object[] items = new Object[4];
        int index = 0;
        int count = 0;
        while (index < group.length) {
            TrackChooser.LanguageTrackInfo info = new TrackChooser.LanguageTrackInfo(rendererIndex, group, index, parameters, supports[index], language);
            int newCount = count + 1;
            // Grows the backing array when it is full. It starts at 4 slots, so a group of 5
            // formats triggers one copy, on the fifth item, to the expanded capacity.
            if (items.length < newCount) {
                items = Arrays.copyOf(items, ReadOnlyCollection.Builder.expandedCapacity(items.length, newCount));
            }
            items[count] = info;
            index++;
            count = newCount;
        }
        // Only the first count slots form the list, so an empty group gives an empty list.
        return ReadOnlyList.fromArray(items, count);
    }

    /**
     * Case 3 handles a click on a discussion item. Any other caseId handles a download error from
     * UnitDownloader.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.caseId) {
            case 3:
                {
                    DiscussionAdapter adapter = (DiscussionAdapter) this.first;
                    TopicListItem item = (TopicListItem) this.second;
                    Unit unit = (Unit) obj;
                    int viewType = DiscussionAdapter.ItemViewHolder.VIEW_TYPE;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    Intrinsics.checkNotNullParameter(item, "$item");
                    ThreadItem thread;
                    // Pushes the thread's topic id and post id as a pair to the adapter's
                    // expandClicks. The Unit value itself is not used.
                    adapter.expandClicks.onNext(new Pair<>((thread = item.thread).topicId, thread.postId));
                    return;
                }
            default:
                {
                    UnitDownloader downloader = (UnitDownloader) this.first;
                    FlowEmitter emitter = (FlowEmitter) this.second;
                    Throwable error = (Throwable) obj;
                    Intrinsics.checkNotNullParameter(downloader, "this$0");
                    Intrinsics.checkNotNullParameter(emitter, "$emitter");
                    // After cancellation the error is not reported. The status becomes 7, and the
                    // emitter completes at most once because the completed flag guards it.
                    if (downloader.cancelled) {
                        downloader.progress.setStatus(7);
                        if (!downloader.completed) {
                            downloader.completed = true;
                            emitter.onComplete();
                        }
                    } else {
                        DownloadProgress progress = downloader.progress;
                        boolean isHttpError = error instanceof ApiError.Http;
                        ErrorDetails details = null;
                        // Only HTTP errors that carry a body yield details. Every other error
                        // leaves details null in the Failed state.
                        if (isHttpError) {
                            ErrorBody body = ((ApiError.Http) error).errorBody;
                            if (body != null) {
                                details = body.toDetails();
                            }
                        } else if (!(error instanceof ApiError.Cancelled)) {
                            boolean isApiError = error instanceof ApiError;
                        }
                        // Every error that is not a cancellation, of whatever type, ends here with
                        // status 10 and a Failed event.
                        progress.setStatus(10);
                        DownloadState.Failed failed = new DownloadState.Failed(details);
                        downloader.emit(emitter, new DownloadEvent(failed));
                    }
                    return;
                }
        }
    }

    /**
     * Case 0 forwards a playback error, and any other caseId forwards a media item transition. The
     * argument must be a PlaybackEventListener.
     */
    @Override
    public final void invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                ((PlaybackEventListener) obj).onPlaybackError((PlaybackEventListener.EventInfo) this.first, (PlaybackError) this.second);
                return;
            default:
                ((PlaybackEventListener) obj).onMediaItemTransition((PlaybackEventListener.EventInfo) this.first, (MediaItemInfo) this.second);
                return;
        }
    }

    /**
     * Ignores caseId and hands the repository, query and emitter to a CourseUnitSearch run by
     * TaskRunner. This method emits nothing itself.
     */
    @Override
    public final void subscribe(SourceEmitter emitter) {
        CourseRepository courseRepository = (CourseRepository) this.first;
        String query = (String) this.second;
        Intrinsics.checkNotNullParameter(courseRepository, "this$0");
        Intrinsics.checkNotNullParameter(query, "$query");
        TaskRunner.execute(new CourseUnitSearch(courseRepository, query, emitter));
    }

    /**
     * Case 6 turns a DomainResult into either a constant ApiResponse observable or a real endpoint
     * call. Any other caseId turns a call failure into an error flow.
     */
    @Override
    public final Object apply(Object obj) throws IOException {
        switch (this.caseId) {
            case 6:
                {
                    DomainManager domainManager = (DomainManager) this.first;
                    Function1 endpoint = (Function1) this.second;
                    DomainResult result = (DomainResult) obj;
                    Intrinsics.checkNotNullParameter(domainManager, "this$0");
                    Intrinsics.checkNotNullParameter(endpoint, "$endpoint");
                    // Failures never reach the endpoint. Each becomes a single ApiResponse with a
                    // null body and an error chosen from the reason.
                    boolean isFailure = result instanceof DomainResult.Failure;
                    boolean always = true;
                    Flow2 observable;
                    if (isFailure) {
                        FailureReason reason = ((DomainResult.Failure) result).reason;
                        // A Thrown reason keeps its cause inside ApiError.Unexpected, and Offline
                        // maps to NoConnection.
                        if (reason instanceof FailureReason.Thrown) {
                            Throwable cause = ((FailureReason.Thrown) reason).cause;
                            ApiError.Unexpected unexpected = new ApiError.Unexpected(cause);
                            ApiResponse response = new ApiResponse<>(null, unexpected);
                            observable = new ConstantObservable<>(response);
                        } else if (reason instanceof FailureReason.Offline) {
                            ApiResponse response = new ApiResponse<>(null, ApiError.NoConnection.INSTANCE);
                            observable = new ConstantObservable<>(response);
                        } else {
                            // Rejected, Invalid, Expired and Missing all map to ApiError.Other,
                            // and any other reason throws NoWhenBranchMatchedException. Tracing
                            // it: Expired makes the first test true, so the condition becomes
                            // !always, which is false. Missing leaves the first test false, so the
                            // condition becomes !(true), which is also false.
                            if (!((reason instanceof FailureReason.Rejected ? true : reason instanceof FailureReason.Invalid) ? true
                                    : reason instanceof FailureReason.Expired) ? !(reason instanceof FailureReason.Missing) : !always) {
                                throw new NoWhenBranchMatchedException();
                            }
                            ApiResponse response = new ApiResponse<>(null, ApiError.Other.INSTANCE);
                            observable = new ConstantObservable<>(response);
                        }
                    } else {
                        if ((result instanceof DomainResult.Success ? true : Intrinsics.areEqual(result, DomainResult.Loading.INSTANCE)) ? false
                                : !(result instanceof DomainResult.Cancelled)) {
                            Intrinsics.areEqual(result, DomainResult.Idle.INSTANCE);
                        }
                        // Any result that is not a failure (Success, Loading, Cancelled, Idle or
                        // another) calls the endpoint through domainManager with true.
                        observable = domainManager.callEndpoint(endpoint, true);
                    }
                    return observable;
                }
            default:
                {
                    // Converts the failure with the adapter's error handler, using the original
                    // call's request. It then logs the result and returns it as an error flow, so
                    // subscribers receive the ApiException rather than the raw throwable.
                    ApiCallAdapterFactory.ApiCallAdapter apiCallAdapter = (ApiCallAdapterFactory.ApiCallAdapter) this.first;
                    Call call = (Call) this.second;
                    Throwable throwable = (Throwable) obj;
                    Intrinsics.checkNotNullParameter(apiCallAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(call, "$call");
                    Intrinsics.checkNotNullExpressionValue(throwable, "it");
                    ErrorHandler errorHandler = apiCallAdapter.okHttpProvider;
                    HttpRequest request = call.request();
                    Intrinsics.checkNotNullExpressionValue(request, "call.request()");
                    ApiException apiException = errorHandler.handleError(throwable, request);
                    // Kotlin default-argument helper: mask 6 sets the bits for the second and
                    // third parameters, so their defaults replace the two nulls.
                    EventLogger.Defaults.logError$default(apiCallAdapter.log, apiException, null, null, 6, null);
                    return Flow2.error(apiException);
                }
        }
    }
}
