/*
 * Uses the same shape as SwitchingTaskA: two captured values plus a caseId. Here the branches
 * cover video track infos limited by the viewport, download progress, offline-sync errors, DRM and
 * playback-parameter events, course sync, the discussion list, message deletion and search, quiz
 * scoring and an HTML download action. create, subscribe and run ignore caseId. accept, invoke and
 * apply branch on it and cast first and second to that branch's types, so a wrong caseId shows up
 * as a ClassCastException.
 */
package app.callbacks;

import android.graphics.Point;

import androidx.fragment.app.TaskRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.content2.CourseUnit;
import app.course.CourseRepository;
import app.course.CourseSynchronizer;
import app.course.RealmTransactionRunner;
import app.course.download.HtmlResourceDownloader;
import app.course.download.UnitDownloader;
import app.courses.MessagesRepositoryImpl;
import app.discussion2.DiscussionViewModel;
import app.mapping.PlaybackSettings;
import app.mapping.TrackFormat;
import app.mapping2.ActivityUtils;
import app.messages.MessagesFolderPresenter;
import app.progress.Course;
import app.quiz.Question;
import app.rx3.Emitter;
import app.rx3.Flow2;
import app.rx3.FlowEmitter;
import app.rx3.SourceEmitter;
import app.rx3.SourceOnSubscribe;
import app.sync.DownloadSyncManager;
import app.thread.item.ThreadItem;
import app.thread.item.TopicListItem;
import util.nullable.OptionalResult;
import collect.CollectionChecks;
import collect.ReadOnlyCollection;
import collect.ReadOnlyList;
import collect.ReadOnlyListIterator;
import collect.ValueOrdering;
import course.model.Reply;
import course.model.Topic;
import download.DownloadProgress;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import messages.MessageItem;
import playerutil.BuildVersion;
import playerutil.ListenerGroup;
import rxfunctions.Action;
import rxfunctions.Filter;
import rxfunctions.Mapper;
import rxoperators.CombinedObservable;
import rxoperators.Observable;
import trackselection.TrackChooser;
import tracksource.MediaTrackGroup;

// Serves several callbacks at once; caseId picks the behaviour.
public final class SwitchingTaskB implements ListenerGroup.Event, TrackChooser.TrackInfo.Factory, Mapper, Filter, Action, SourceOnSubscribe {
    /**
     * Chooses the branch in accept, invoke and apply.
     */
    public final int caseId;
    public final Object first;
    public final Object second;

    public SwitchingTaskB(Object obj, Object obj2, int i) {
        this.caseId = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Builds one VideoTrackInfo per format of the group, marking whether each format fits the
     * viewport limit taken from parameters. second holds the required support flags, indexed by
     * renderer.
     */
    @Override
    public final List create(int rendererIndex, MediaTrackGroup group, int[] supports) {
        TrackChooser.Parameters parameters = (TrackChooser.Parameters) this.first;
        int[] requiredSupports = (int[]) this.second;
        ValueOrdering<Integer> ordering = TrackChooser.FORMAT_VALUE_ORDERING;
        // rendererIndex must be a valid index into the array held in second.
        int requiredSupport = requiredSupports[rendererIndex];
        int maxWidth = parameters.maxViewportWidth;
        int maxHeight = parameters.maxViewportHeight;
        boolean orientationMayChange = parameters.viewportOrientationMayChange;
        // Smallest pixel count among formats that still fill the viewport.
        int maxPixels;
        // Unless the viewport is finite in both dimensions, maxPixels stays MAX_VALUE and every
        // format counts as within the viewport.
        if (maxWidth != Integer.MAX_VALUE && maxHeight != Integer.MAX_VALUE) {
            maxPixels = Integer.MAX_VALUE;
            for (int i = 0; i < group.length; i++) {
                TrackFormat format = group.formats[i];
                int width = format.width;
                if (width > 0) {
                    int height = format.height;
                    if (height > 0) {
                        int viewportHeight;
                        int viewportWidth;
                        // When the orientation may change and the format's shape (landscape or
                        // portrait) differs from the viewport's, the viewport dimensions are
                        // swapped. For example, a 720x1280 format against a 1920x1080 viewport is
                        // fitted to 1080 wide by 1920 tall.
                        if (orientationMayChange && (width > height ? 1 : 0) != (maxWidth > maxHeight ? 1 : 0)) {
                            viewportHeight = maxWidth;
                            viewportWidth = maxHeight;
                        } else {
                            viewportWidth = maxWidth;
                            viewportHeight = maxHeight;
                        }
                        // Cross-multiplying compares aspect ratios without division. If
                        // width*viewportHeight >= height*viewportWidth, the format is at least as
                        // wide as the viewport, so its width is capped by the viewport and its
                        // height is rounded up in proportion. Otherwise the height is capped.
                        int scaledWidth = width * viewportHeight;
                        int scaledHeight = height * viewportWidth;
                        Point point;
                        if (scaledWidth >= scaledHeight) {
                            point = new Point(viewportWidth, BuildVersion.ceilDivide(scaledHeight, width));
                        } else {
                            point = new Point(BuildVersion.ceilDivide(scaledWidth, height), viewportHeight);
                        }
                        int formatWidth = format.width;
                        int formatHeight = format.height;
                        int pixels = formatWidth * formatHeight;
                        // Example: a 1920x1080 viewport and a 1920x1080 format give a point of
                        // 1920x1080. 1920 >= 1881 and 1080 >= 1058 both pass, so 2073600 becomes
                        // the limit. A 1280x720 format fails 1280 >= 1881 and is not a candidate.
                        // The smallest passing pixel count wins.
                        if (formatWidth >= (int) (point.x * 0.98F) && formatHeight >= (int) (point.y * 0.98F) && pixels < maxPixels) {
                            maxPixels = pixels;
                        }
                    }
                }
            }
        } else {
            maxPixels = Integer.MAX_VALUE;
        }
        ReadOnlyListIterator emptyIterator = ReadOnlyList.EMPTY_ITERATOR;
        CollectionChecks.checkNonnegative(4, "initialCapacity");
        Object[] items = new Object[4];
        int index = 0;
        int count = 0;
        while (index < group.length) {
            TrackFormat format = group.formats[index];
            int width = format.width;
            int height;
            int pixelCount;
            // Unknown dimensions are -1, and such formats count as within the viewport only when
            // there is no limit.
            if (width != -1 && (height = format.height) != -1) {
                pixelCount = width * height;
            } else {
                pixelCount = -1;
            }
            // Formats at or under the limit pass. With the limit of 2073600 above, 1280x720
            // (921600 pixels) passes and 3840x2160 does not.
            boolean withinViewport = maxPixels == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels;
            TrackChooser.VideoTrackInfo info = new TrackChooser.VideoTrackInfo(rendererIndex, group, index, parameters, supports[index], requiredSupport, withinViewport);
            int newCount = count + 1;
            if (items.length < newCount) {
                // Grows the backing array beyond its initial 4 slots once a fifth item arrives.
                items = Arrays.copyOf(items, ReadOnlyCollection.Builder.expandedCapacity(items.length, newCount));
            }
            items[count] = info;
            index++;
            count = newCount;
        }
        return ReadOnlyList.fromArray(items, count);
    }

    /**
     * Case 5 logs a failed submission of units viewed while offline. Any other caseId records
     * download progress.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.caseId) {
            case 5:
                {
                    DownloadSyncManager downloadSyncManager = (DownloadSyncManager) this.first;
                    Function0 onDone = (Function0) this.second;
                    Throwable error = (Throwable) obj;
                    Intrinsics.checkNotNullParameter(downloadSyncManager, "this$0");
                    downloadSyncManager.log.error(Intrinsics.stringPlus("Error submitting units viewed while offline (2). ", error), null);
                    // onDone may be null. When present, it runs after the error is logged, so the
                    // completion step also runs on this error path.
                    if (onDone != null) {
                        onDone.invoke();
                    }
                    return;
                }
            default:
                {
                    UnitDownloader downloader = (UnitDownloader) this.first;
                    Emitter emitter = (FlowEmitter) this.second;
                    Integer progressValue = (Integer) obj;
                    Intrinsics.checkNotNullParameter(downloader, "this$0");
                    Intrinsics.checkNotNullParameter(emitter, "$emitter");
                    // Each progress value sets status 11 and stores the value. It is emitted only
                    // while the download has not completed, so values arriving after completion
                    // are not emitted.
                    downloader.progress.setStatus(11);
                    DownloadProgress progress = downloader.progress;
                    Intrinsics.checkNotNullExpressionValue(progressValue, "progress");
                    progress.setProgress(progressValue);
                    if (!downloader.completed) {
                        emitter.onNext(downloader.progress);
                    }
                    return;
                }
        }
    }

    /**
     * Case 0 reports a DRM session acquisition with a string, and any other caseId reports new
     * playback parameters.
     */
    @Override
    public final void invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                ((PlaybackEventListener) obj).onDrmSessionAcquired((PlaybackEventListener.EventInfo) this.first, (String) this.second);
                return;
            default:
                ((PlaybackEventListener) obj).onPlaybackParametersSet((PlaybackEventListener.EventInfo) this.first, (PlaybackSettings) this.second);
                return;
        }
    }

    /**
     * Ignores caseId. It maps each server course with mapCourseFields, writes them through a
     * CourseSynchronizer in a Realm transaction, then emits exactly one Unit and completes.
     */
    @Override
    public final void subscribe(SourceEmitter emitter) {
        Iterable list = (List) this.first;
        CourseRepository courseRepository = (CourseRepository) this.second;
        Intrinsics.checkNotNullParameter(list, "$coursesFromServer");
        Intrinsics.checkNotNullParameter(courseRepository, "this$0");
        // Presizes to the list's size when it is a collection, and to 10 otherwise.
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(ActivityUtils.mapCourseFields((Course) it.next(), null));
        }
        CourseSynchronizer courseSynchronizer = new CourseSynchronizer(courseRepository, arrayList);
        // Throws on the main thread before any write starts, so this subscription must run on a
        // background thread.
        TaskRunner.assertNotMainThread("Tried to perform Realm write on the Main Thread!");
        TaskRunner.execute(new RealmTransactionRunner(courseSynchronizer));
        Unit unit = Unit.INSTANCE;
        // The emitter must be an Observable.ObservableEmitter, or the cast throws.
        Observable.ObservableEmitter observableEmitter = (Observable.ObservableEmitter) emitter;
        observableEmitter.onNext(unit);
        observableEmitter.onComplete();
    }

    /**
     * Case 3 builds the discussion list, case 4 handles a delete result and case 9 starts a
     * message search. Any other caseId adds a question's weight to a running quiz score.
     */
    @Override
    public final Object apply(Object obj) {
        switch (this.caseId) {
            case 3:
                {
                    DiscussionViewModel discussionViewModel = (DiscussionViewModel) this.first;
                    OptionalResult optionalResult = (OptionalResult) this.second;
                    CourseUnit courseUnit = (CourseUnit) obj;
                    Intrinsics.checkNotNullParameter(discussionViewModel, "this$0");
                    // With no topic in the optional result, the returned list is empty.
                    Topic topic = (Topic) optionalResult.value;
                    int id = courseUnit.getId();
                    DiscussionViewModel.Companion companion = DiscussionViewModel.Companion;
                    List posts;
                    if (topic != null) {
                        ArrayList arrayList = new ArrayList<>();
                        List<List<Reply>> childGroups = topic.getChildGroups();
                        // The topic becomes the first item, with -1 as its first argument and type
                        // 1. It is built with the number of reply groups.
                        ThreadItem threadItem = new ThreadItem(topic, id, Integer.valueOf(childGroups.size()));
                        int expandLevel = threadItem.expandLevel;
                        int createdAt = threadItem.createdAt;
                        arrayList.add(new TopicListItem(-1, threadItem, 1, createdAt, expandLevel));
                        Iterator<List<Reply>> groups = childGroups.iterator();
                        int i = 0;
                        while (true) {
                            if (!groups.hasNext()) {
                                posts = arrayList;
                                break;
                            }
                            List<Reply> list = groups.next();
                            Reply firstReply = CollectionsKt.firstOrNull(list);
                            // An empty reply group discards everything built so far, and the whole
                            // result becomes an empty list.
                            if (firstReply == null) {
                                posts = EmptyList.INSTANCE;
                                break;
                            }
                            Iterator<Reply> replies = list.iterator();
                            // Each reply gets its position within its group and the group's size.
                            // Every item of a group shares the first reply's group id and
                            // timestamp, each 0 when null. Example: groups [[a, b], [c]] give the
                            // topic item, then a (group 0, position 0), b (group 0, position 1)
                            // and c (group 1, position 0).
                            int i3 = 0;
                            while (replies.hasNext()) {
                                int i4 = i3 + 1;
                                Reply reply = replies.next();
                                ThreadItem threadItem3 = new ThreadItem(reply, i3, list.size(), id);
                                Integer groupId = firstReply.getGroupId();
                                int intValue = groupId == null ? 0 : groupId.intValue();
                                Integer timestamp = firstReply.getTimestamp();
                                int timestampValue = timestamp == null ? 0 : timestamp.intValue();
                                arrayList.add(new TopicListItem(i, threadItem3, 2, timestampValue, intValue));
                                i3 = i4;
                            }
                            i++;
                        }
                    } else {
                        posts = null;
                    }
                    if (posts == null) {
                        posts = EmptyList.INSTANCE;
                    }
                    // The list is stored on the view model as well as returned, so both hold the
                    // same list.
                    discussionViewModel.posts = posts;
                    return posts;
                }
            case 4:
                {
                    MessagesFolderPresenter messagesFolderPresenter = (MessagesFolderPresenter) this.first;
                    MessageItem messageItem = (MessageItem) this.second;
                    Boolean bool = (Boolean) obj;
                    Intrinsics.checkNotNullParameter(messagesFolderPresenter, "this$0");
                    Intrinsics.checkNotNullParameter(messageItem, "$message");
                    Intrinsics.checkNotNullExpressionValue(bool, "success");
                    // The message leaves the presenter's list only on success. The result carries
                    // the outcome and the message in either case.
                    if (bool.booleanValue()) {
                        messagesFolderPresenter.messages.remove(messageItem);
                    }
                    return new MessagesFolderPresenter.DeleteResult(bool.booleanValue(), messageItem);
                }
            case 9:
                {
                    MessagesRepositoryImpl messagesRepositoryImpl = (MessagesRepositoryImpl) this.first;
                    String str = (String) this.second;
                    CourseUnit courseUnit = (CourseUnit) obj;
                    Intrinsics.checkNotNullParameter(messagesRepositoryImpl, "this$0");
                    Intrinsics.checkNotNullParameter(str, "$query");
                    // Searches messages for the query and combines that source with a
                    // SwitchingTaskC mapper built from the course unit with caseId 13.
                    Flow2 source = messagesRepositoryImpl.messagesRepository.search(str);
                    SwitchingTaskC mapper = new SwitchingTaskC(courseUnit, 13);
                    Objects.requireNonNull(source);
                    return new CombinedObservable<>(source, mapper);
                }
            default:
                {
                    Ref.IntRef answersWeight = (Ref.IntRef) this.first;
                    Question question = (Question) this.second;
                    Boolean correct = (Boolean) obj;
                    Intrinsics.checkNotNullParameter(answersWeight, "$answersWeight");
                    Intrinsics.checkNotNullParameter(question, "$question");
                    Intrinsics.checkNotNullExpressionValue(correct, "correct");
                    // Adds the weight only for a correct answer, counting a missing weight as 0.
                    // With element 5 and weight 3, the counter becomes 8. The IntRef is shared, so
                    // the total builds up across calls.
                    if (correct.booleanValue()) {
                        int current = answersWeight.element;
                        Integer weight = question.getWeight();
                        answersWeight.element = current + (weight == null ? 0 : weight.intValue());
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Ignores caseId and starts the HTML resource download, handing it the emitter.
     */
    @Override
    public final void run() {
        HtmlResourceDownloader htmlResourceDownloader = (HtmlResourceDownloader) this.first;
        FlowEmitter emitter = (FlowEmitter) this.second;
        Intrinsics.checkNotNullParameter(htmlResourceDownloader, "this$0");
        Intrinsics.checkNotNullParameter(emitter, "$emitter");
        htmlResourceDownloader.download(emitter);
    }
}
