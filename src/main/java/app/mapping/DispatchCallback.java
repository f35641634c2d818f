/*
 * Packs many small callbacks into one class: each instance keeps a target object and a kind, and
 * the interface method that is called casts the target to the type its branch expects and runs
 * that branch. Each switching method has its own case values plus a fallback, so the kind chosen
 * at construction must match the method the caller uses, or a cast fails. The remaining methods
 * ignore kind and always treat the target as the one type they need. The branches merge download
 * state into course units, drive password and test screens, publish attachment upload state, count
 * down a counter, log events, cache a course and filter errors.
 */
package app.mapping;

import android.net.Uri;
import android.widget.Button;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import passwordreset.PasswordResetFragment;
import app.auth.UserCredentials;
import app.course.screen.CourseViewModel;
import app.course.unit.SingleUnitViewModel;
import app.course.unit.UnitFragment;
import app.courses.CourseSearch;
import download.ActiveDownload;
import download.DownloadContext;
import download.DownloadProgress;
import app.flags.ProcessingFlag;
import app.functions.Converter;
import app.functions.Filter;
import app.functions.Mapper;
import app.functions.Predicate;
import app.mapping2.ActivityUtils;
import app.mappers.Mappers;
import app.model2.Container;
import app.model2.Details;
import app.model3.Download;
import app.model3.DownloadState;
import app.platform.Platform;
import app.playerutil.PlayerEvents;
import app.realm.model2.CourseRecord;
import app.repository.CourseRepository;
import app.rx.CounterState;
import app.rx.NoValue;
import app.rx.ObservableStream;
import app.rx3.Emitter;
import app.rx3.Flow2;
import app.seeking.LongSource;
import app.seeking.Seeker;
import app.streams.CombinedObservable;
import app.streams.Observable;
import app.subjects.BehaviorSubject;
import app.subjects.ListAdapter;
import app.test2.TestFragment;
import app.util.MiscUtils;
import app.util2.Logger;
import app.util4.AnswerMapper;
import attachment.upload.AttachmentUploadTask;
import attachments.AttachedFileInfo;
import attachments.UploadResult;
import attachments.UploadState;
import content.RemoteDataSource;
import content2.Item;
import mediaui.MediaSource;
import mediaui.Result;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import linc.com.amplituda.callback.AmplitudaErrorListener;
import linc.com.amplituda.exceptions.AmplitudaException;
import ui.base.TaskViewModel;
import unitstate.UnitState;
import util.nullable.OptionalResult;

public final class DispatchCallback implements PlayerEvents.Listener, Seeker.Callback, Converter, Mapper, Filter, AmplitudaErrorListener, Predicate {
    /**
     * Selects the branch inside apply, consume and test; it is set once in the constructor.
     */
    public final int kind;
    /**
     * The object each branch casts and acts on; its required type depends on both kind and the
     * method invoked.
     */
    public final Object target;

    public DispatchCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Maps one stream value. Kind 3 merges download state into a course's units, 6 returns a
     * fragment's paused flag, 7 wraps a completion mapper as a positive answer result, 11 turns an
     * error into a fallback stream, and any other kind builds the recent-searches stream.
     */
    @Override // app.functions.Mapper
    public Object apply(Object obj) {
        List iterable;
        switch (this.kind) {
            case 3:
                CourseViewModel courseViewModel = (CourseViewModel) this.target;
                CourseViewModel.CourseAndUnits courseAndUnits = (CourseViewModel.CourseAndUnits) obj;
                Intrinsics.checkNotNullParameter(courseViewModel, "this$0");
                List<UnitState> list2 = courseAndUnits.units;
                // A failure while reading active downloads is swallowed and treated as no active
                // downloads, so the units still get their stored-download flags.
                try {
                    iterable = courseViewModel.courseUseCase.getActiveDownloads(courseViewModel.state.courseId);
                } catch (Throwable unused) {
                    iterable = null;
                }
                // Null is replaced by the empty list so that the size checks and iteration below
                // need no null test.
                if (iterable == null) {
                    iterable = EmptyList.INSTANCE;
                }
                List<Download> v = courseViewModel.courseUseCase.getDownloads(courseViewModel.state.courseId);
                // i counts units matched to an active download and i2 counts units matched to a
                // stored download. Once both counts reach their list sizes, the loop stops and
                // later units keep the flags they already had. For example, with 2 stored
                // downloads and 1 active download, the loop ends after both lists are fully
                // matched.
                int i = 0;
                int i2 = 0;
                for (UnitState unitState : list2) {
                    if (i2 >= v.size() && i >= iterable.size()) {
                        break;
                    }
                    boolean z = false;
                    if (i2 <= v.size()) {
                        Iterator<Download> it = v.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            Download next = it.next();
                            // The first stored download with the same unit id sets the flags. The
                            // unit is marked while queued, downloading, post-processing or paused
                            // for retry, and pinned when completed, completed with metadata only,
                            // or refreshing.
                            if (unitState.id == next.getUnitId()) {
                                unitState.setMarked(Boolean.valueOf(next.getState() == DownloadState.queued || next.getState() == DownloadState.downloading || next.getState() == DownloadState.post_processing || next.getState() == DownloadState.paused_with_error_will_retry));
                                Boolean valueOf = Boolean.valueOf(ActivityUtils.isCompleted(next) || next.getState() == DownloadState.completed_metadata_only || next.getState() == DownloadState.completed_but_refreshing);
                                unitState.setPinned(valueOf);
                                // A unit whose completed flag is TRUE and that has a stored
                                // download is unlocked.
                                if (Intrinsics.areEqual(unitState.completedFlag, Boolean.TRUE)) {
                                    unitState.setLocked(Boolean.FALSE);
                                }
                                z = true;
                                i2++;
                                break;
                            }
                        }
                    }
                    // A unit with no stored download is unpinned here, but a matching active
                    // download below can pin it again.
                    if (!z) {
                        unitState.setPinned(Boolean.FALSE);
                    }
                    if (i <= iterable.size()) {
                        Iterator<ActiveDownload> it2 = ((List<ActiveDownload>) iterable).iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            }
                            ActiveDownload next2 = it2.next();
                            int i3 = unitState.id;
                            Integer t1 = next2.getUnitId();
                            // An active download whose unit id is null never matches.
                            if (t1 != null && i3 == t1.intValue()) {
                                unitState.activeDownload = next2;
                                DownloadProgress u1 = next2.getProgress();
                                // A missing progress counts as status 0. Status 7 pins the unit
                                // directly. Otherwise the status is read again through the active
                                // download just stored on the unit, and only status 8 pins it, so
                                // other statuses keep the pin set above.
                                if ((u1 == null ? 0 : u1.status) != 7) {
                                    ActiveDownload active = unitState.activeDownload;
                                    DownloadProgress u12;
                                    int status;
                                    if (active != null && (u12 = active.getProgress()) != null) {
                                        status = u12.status;
                                    } else {
                                        status = 0;
                                    }
                                    if (status == 8) {
                                        unitState.setPinned(Boolean.TRUE);
                                    }
                                } else {
                                    unitState.setPinned(Boolean.TRUE);
                                }
                                z = true;
                                i++;
                                break;
                            }
                        }
                    }
                    if (z) {
                        Objects.requireNonNull(unitState);
                    }
                }
                // Returns the same object it received; the units were changed in place.
                return courseAndUnits;
            case 6:
                UnitFragment unitFragment = (UnitFragment) this.target;
                Unit unit = (Unit) obj;
                UnitFragment.Companion companion = UnitFragment.Companion;
                Intrinsics.checkNotNullParameter(unitFragment, "this$0");
                // The Unit value is ignored; the result is the fragment's current paused state.
                return unitFragment.isPaused;
            case 7:
                SingleUnitViewModel.ResultMapper componentSymbol = (SingleUnitViewModel.ResultMapper) this.target;
                Result.Success result = (Result.Success) obj;
                Intrinsics.checkNotNullParameter(componentSymbol, "$completionInfo");
                // The success value is not read, and the answer result is always created with
                // true.
                return new SingleUnitViewModel.AnswerResult(componentSymbol, true);
            case 11:
                Function1 function1 = (Function1) this.target;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(function1, "$function");
                Intrinsics.checkNotNullExpressionValue(th, "it");
                // The supplied function turns the error into a stream, and that stream is exposed
                // as an observable.
                return ((ObservableStream) function1.invoke(th)).asObservable();
            default:
                CourseSearch courseSearch = (CourseSearch) this.target;
                Unit unit2 = (Unit) obj;
                Intrinsics.checkNotNullParameter(courseSearch, "this$0");
                // Fetches at most 50 recent searches in the unified context and wraps that flow
                // with the shared Mappers instance.
                Flow2 a2 = courseSearch.recentSearchesRepository.getRecentSearches(DownloadContext.UNIFIED, 50);
                Mappers mapper = Mappers.INSTANCE;
                Objects.requireNonNull(a2);
                return new CombinedObservable<>(a2, mapper);
        }
    }

    /**
     * Consumes one stream value for kinds 4, 5, 8, 10 and 13, and any other kind caches the first
     * course record from a list.
     */
    @Override // app.functions.Converter
    public void consume(Object obj) {
        int i = this.kind;
        String str = null;
        switch (i) {
            case 4:
                PasswordResetFragment passwordResetFragment = (PasswordResetFragment) this.target;
                String str2 = (String) obj;
                KProperty<Object>[] kPropertyArr = PasswordResetFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(passwordResetFragment, "this$0");
                Button button = passwordResetFragment.getBinding().submitButton;
                Intrinsics.checkNotNullExpressionValue(str2, "it");
                // The submit button is enabled only while the entered text is not empty.
                button.setEnabled(str2.length() > 0);
                return;
            case 5:
                TestFragment testFragment = (TestFragment) this.target;
                Boolean bool = (Boolean) obj;
                TestFragment.Companion companion = TestFragment.Companion;
                Intrinsics.checkNotNullParameter(testFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool, "canAchieveMinimumRequiredScore");
                // Advances only when the minimum required score can still be reached; false does
                // nothing.
                if (bool.booleanValue()) {
                    testFragment.advanceOrFinish();
                    return;
                }
                return;
            case 8:
                AttachmentUploadTask attachmentUploadTask = (AttachmentUploadTask) this.target;
                Pair option = (Pair) obj;
                Intrinsics.checkNotNullParameter(attachmentUploadTask, "this$0");
                Integer progress = (Integer) option.getFirst();
                Container container = (Container) option.getSecond();
                // Without data in the container the upload counts as still running. The progress
                // integer becomes the Uploading value, and a null progress becomes 0.
                if ((container == null ? null : container.getData()) == null) {
                    BehaviorSubject<UploadState> behaviorSubject = attachmentUploadTask.stateSubject;
                    float f2 = 0.0f;
                    if (progress != null) {
                        f2 = progress.intValue();
                    }
                    behaviorSubject.onNext(new UploadState.Uploading(f2));
                    return;
                } else if (!Intrinsics.areEqual(container.isEnabled(), Boolean.TRUE)) {
                    attachmentUploadTask.stateSubject.onNext(new UploadState.Failed(UploadResult.Idle.INSTANCE));
                    return;
                } else {
                    BehaviorSubject<UploadState> behaviorSubject2 = attachmentUploadTask.stateSubject;
                    Details data = container.getData();
                    // A finished upload reports the data's id, the task's uri and a name. The name
                    // comes from the data, or else from the uri's display name, or else it is the
                    // empty string.
                    Integer valueOf = data == null ? null : Integer.valueOf(data.getId());
                    Uri uri = attachmentUploadTask.uri;
                    Details data2 = container.getData();
                    if (data2 != null) {
                        str = data2.getName();
                    }
                    if (str == null && (str = MiscUtils.getDisplayName(attachmentUploadTask.uri, attachmentUploadTask.contentResolver)) == null) {
                        str = "";
                    }
                    behaviorSubject2.onNext(new UploadState.Finished(new AttachedFileInfo(valueOf, uri, str)));
                    return;
                }
            case 10:
                CounterState counterState = (CounterState) this.target;
                NoValue noValue = (NoValue) obj;
                Intrinsics.checkNotNullParameter(counterState, "this$0");
                ListAdapter<Integer> listAdapter = counterState.counter;
                // Each signal lowers the counter by one from its current value; no lower bound is
                // applied here.
                listAdapter.onNext(listAdapter.getValue().intValue() - 1);
                return;
            case 13:
                Platform platform = (Platform) this.target;
                Item item = (Item) obj;
                Platform companion2 = Platform.Companion;
                Intrinsics.checkNotNullParameter(platform, "this$0");
                Logger logger = platform.crashLog;
                // The crash log, the domain manager and the user credentials must all be set
                // before an item arrives; otherwise the uninitialised-property exception is
                // thrown.
                if (logger == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("crashLog");
                    throw null;
                }
                RemoteDataSource remoteDataSource = platform.domainManager;
                if (remoteDataSource == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("domainManager");
                    throw null;
                }
                String accessToken = remoteDataSource.getAccessToken();
                int id = item.getId();
                UserCredentials userCredentials = platform.userCredentials;
                if (userCredentials == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userCredentials");
                    throw null;
                }
                String d2 = userCredentials.getUsername();
                // A missing username is logged as a dash, together with whether the item is
                // flagged or bookmarked.
                logger.logEvent(accessToken, id, d2 == null ? "-" : d2, AnswerMapper.isFlaggedOrBookmarked(item));
                return;
            default:
                CourseRepository courseRepository = (CourseRepository) this.target;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(courseRepository, "this$0");
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // Only the first record is published, wrapped as a present optional; an empty list
                // publishes nothing.
                CourseRecord courseRecord = (CourseRecord) CollectionsKt.firstOrNull(list);
                if (courseRecord != null) {
                    courseRepository.store.courseSubject().onNext(new OptionalResult<>(courseRecord));
                    return;
                }
                return;
        }
    }

    /**
     * Decides whether to keep an error. Kind 2 clears the task's running flag and returns true.
     * Any other kind returns true only if the database already returned results, and otherwise
     * rethrows the error itself.
     */
    @Override // app.functions.Filter
    public boolean test(Object obj) {
        try {
            switch (this.kind) {
                case 2: {
                    TaskViewModel.Task task = (TaskViewModel.Task) this.target;
                    Throwable th = (Throwable) obj;
                    Intrinsics.checkNotNullParameter(task, "this$0");
                    task.isRunning.onNext(Boolean.FALSE);
                    return true;
                }
                default: {
                    ProcessingFlag processingFlag = (ProcessingFlag) this.target;
                    Throwable th2 = (Throwable) obj;
                    Intrinsics.checkNotNullParameter(processingFlag, "$dbReturnedResults");
                    if (!processingFlag.value) {
                        Intrinsics.checkNotNullExpressionValue(th2, "it");
                        throw th2;
                    }
                    return true;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves through sneakyThrow because test declares no
            // exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Pushes the holder's current state to the given receiver.
     */
    @Override // app.playerutil.PlayerEvents.Listener
    public void notifyListener(Object obj) {
        Holder holder = (Holder) this.target;
        ((EventRouter.Receiver) obj).onStateChanged(holder.state);
    }

    /**
     * Forwards the three arguments to the stored three-argument function and returns its result
     * unchanged.
     */
    @Override // app.functions.Predicate
    public Object invoke(Object obj, Object obj2, Object obj3) {
        Function3 threeArgFunction = (Function3) this.target;
        Intrinsics.checkNotNullParameter(threeArgFunction, "$tmp0");
        return threeArgFunction.invoke(obj, obj2, obj3);
    }

    /**
     * On an Amplituda error, emits the shared list of not-found ids instead of ending the stream;
     * the exception itself is not passed on.
     */
    @Override // linc.com.amplituda.callback.AmplitudaErrorListener
    public void onError(AmplitudaException amplitudaException) {
        Emitter emitter = (Emitter) this.target;
        Objects.requireNonNull(MediaSource.INSTANCE);
        List<Integer> list = MediaSource.Companion.notFoundIds;
        ((Observable.ObservableEmitter) emitter).onNext(list);
    }

    /**
     * Converts a long value through the target's map function.
     */
    @Override // app.seeking.Seeker.Callback
    public long applyAsLong(long j) {
        return ((LongSource) this.target).map(j);
    }

    /** Rethrows the given throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw at the call site.
        throw (T) thrown;
    }

}
