/*
 * Multi-purpose callback that carries one captured object and a kind code, and casts the captured
 * object to whatever the selected branch needs. apply handles reactive mapping steps for course,
 * discussion, assignment and navigation screens, accept and test react to UI events, and invoke
 * pushes media details to playback listeners. The two subscribe methods hand their emitters to a
 * downloader or to a repository query. Only apply, accept and invoke switch on kind; test,
 * subscribe and subscribeSingle always cast captured to one fixed type, so each instance must be
 * built with a kind and a captured object that match the interface it is used through.
 */
package app.mapping;

import android.view.View;

import androidx.fragment.app.TaskScheduling;
import app.assignment.AssignmentContentModel;
import app.assignment.AssignmentFragment;
import app.course.CourseRepository;
import app.course.TimeSortedLessonQuery;
import app.course.actions.CourseAction;
import app.course.download.UnitContentDownloader;
import app.course.list.CourseEvent;
import app.course.screen.CourseUnitListFragment;
import app.course.screen.CourseViewModel;
import app.courses.CourseSearch;
import app.discussion.DiscussionSummary;
import app.discussion2.DiscussionViewModel;
import app.layout.SessionBatchMapper;
import app.login.LoginFragment;
import app.model3.AccessState;
import app.model3.Course;
import app.model3.Report;
import app.rx3.Emitter;
import app.rx3.EmitterSource;
import app.rx3.SingleEmitter;
import app.rx3.SingleSource;
import app.test.UnitTestBeginEndFragment;
import app.ui.listitems.ListItem;
import discussion.list.DiscussionListViewModel;
import functions.Converter;
import functions.Filter;
import functions.Mapper;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.comparisons.ComparisonsKt__ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import mediautil.ListenerGroup;
import reactive.ConstantObservable;
import submission.AssignmentReplySubmission;

import java.util.ArrayList;
import java.util.List;

public final class ViewEventHandler implements ListenerGroup.Event, Mapper, Converter, Filter, EmitterSource, SingleSource {
    /**
     * Selects the branch; it must match the runtime type of captured, or the casts throw
     * ClassCastException.
     */
    public final int kind;
    /**
     * Object taken from the enclosing scope, such as a fragment, view model, params object, list
     * or function.
     */
    public final Object captured;

    public ViewEventHandler(Object captured, int index) {
        this.kind = index;
        this.captured = captured;
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 2: {
                CourseUnitListFragment fragment = (CourseUnitListFragment) captured;
                Unit unit = (Unit) input;
                KProperty<Object>[] properties = CourseUnitListFragment.bindingProperties;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null view model throws an uninitialized-property error instead of returning a
                // value.
                CourseViewModel viewModel = fragment.viewModel;
                if (viewModel != null) {
                    // The state's own RefreshParams object is changed in place and returned, so
                    // anyone holding that object sees the new flags.
                    CourseViewModel.RefreshParams params = viewModel.state.refreshParams;
                    params.showProgress = true;
                    params.isRefreshing = true;
                    params.reloadUnits = false;
                    params.isFirstAppearance = false;
                    return params;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            case 3: {
                DiscussionListViewModel.RefreshParams params = (DiscussionListViewModel.RefreshParams) captured;
                List list = (List) input;
                Intrinsics.checkNotNullParameter(params, "$params");
                Intrinsics.checkNotNullExpressionValue(list, "discussionItemViewModels");
                List sorted;
                DiscussionListViewModel.SortOrder sort = params.sort;
                Intrinsics.checkNotNullParameter(sort, "sortType");
                // The sort order picks both a filter and an ordering; sortedWith returns a new
                // list and leaves the input list untouched.
                switch (sort) {
                    case Recent:
                        // Recent keeps every item, ordered by ascendingComparator with
                        // priorityComparator breaking ties.
                        sorted = CollectionsKt___CollectionsKt.sortedWith(list, ComparisonsKt__ComparisonsKt.compareBy(SessionBatchMapper.ascendingComparator, SessionBatchMapper.priorityComparator));
                        break;
                    case MostActiveEver: {
                        ArrayList active = new ArrayList();
                        for (Object item : list) {
                            // Only discussions with at least one comment are kept; for example,
                            // comment counts 0, 3 and 5 leave two items.
                            if (((DiscussionSummary) item).commentCount > 0) {
                                active.add(item);
                            }
                        }
                        sorted = CollectionsKt___CollectionsKt.sortedWith(active, ComparisonsKt__ComparisonsKt.compareBy(SessionBatchMapper.descendingComparator, SessionBatchMapper.priorityComparator));
                        break;
                    }
                    case MostRecentlyActive: {
                        ArrayList recentlyActive = new ArrayList();
                        for (Object item : list) {
                            DiscussionSummary summary = (DiscussionSummary) item;
                            // Needs both a comment and the recentlyActive flag, so this list is
                            // always a subset of the MostActiveEver list.
                            if (summary.commentCount > 0 && summary.recentlyActive) {
                                recentlyActive.add(item);
                            }
                        }
                        sorted = CollectionsKt___CollectionsKt.sortedWith(recentlyActive, ComparisonsKt__ComparisonsKt.compareBy(SessionBatchMapper.descendingComparator, SessionBatchMapper.priorityComparator));
                        break;
                    }
                    default:
                        // Not reached by any of the three sort orders handled above.
                        throw new NoWhenBranchMatchedException();
                }
                return sorted;
            }
            case 4: {
                DiscussionViewModel.RefreshParams latestParams = (DiscussionViewModel.RefreshParams) captured;
                Integer value = (Integer) input;
                DiscussionViewModel.Companion companion = DiscussionViewModel.Companion;
                Intrinsics.checkNotNullParameter(latestParams, "$latestParams");
                DiscussionViewModel.SortOrder sortOrder = latestParams.sort;
                // Builds new params that keep the captured sort order and take the emitted
                // Integer; the captured params are not changed.
                return new DiscussionViewModel.RefreshParams(true, false, sortOrder, value, null, 16);
            }
            case 6: {
                ListItem item = (ListItem) captured;
                CourseEvent navigationResult = (CourseEvent) input;
                Intrinsics.checkNotNullParameter(item, "$item");
                Intrinsics.checkNotNullParameter(navigationResult, "navigationResult");
                // Navigation proceeds only when access is Available, but a ShowItem action
                // carrying the status is returned in every case.
                if (Intrinsics.areEqual(navigationResult.accessStatus, AccessState.Available.INSTANCE)) {
                    navigationResult.navigate.proceed();
                }
                return new CourseAction.ShowItem(navigationResult.accessStatus, item);
            }
            case 7: {
                Course lastViewedUnit = (Course) captured;
                List loaded = (List) input;
                Intrinsics.checkNotNullParameter(lastViewedUnit, "$lastViewedUnit");
                // The loaded list is ignored; its emission only triggers the return of the
                // captured course.
                return lastViewedUnit;
            }
            case 8: {
                AssignmentFragment fragment2 = (AssignmentFragment) captured;
                Unit signal = (Unit) input;
                AssignmentFragment.Companion companion = AssignmentFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                // Side effect only: marks the preview as visible and emits Unit.
                fragment2.isPreviewVisible = true;
                return Unit.INSTANCE;
            }
            case 9: {
                AssignmentContentModel assignmentContentModel = (AssignmentContentModel) captured;
                AssignmentReplySubmission.Result result = (AssignmentReplySubmission.Result) input;
                Intrinsics.checkNotNullParameter(assignmentContentModel, "this$0");
                // A Success whose report is missing or not successful is still logged as an API
                // error, with the text "null" when there is no message; a Failure logs its error
                // instead.
                if (result instanceof AssignmentReplySubmission.Result.Success) {
                    Report state = result.state;
                    if (state == null || !state.isSuccess()) {
                        Report reported = result.state;
                        String message;
                        if (reported == null || (message = reported.getMessage()) == null) {
                            message = "null";
                        }
                        assignmentContentModel.log.warn(Intrinsics.stringPlus("API error while trying to submit assignment reply!\nResponse message: ", message), null);
                    }
                } else if (result instanceof AssignmentReplySubmission.Result.Failure) {
                    assignmentContentModel.log.warn(Intrinsics.stringPlus("Error while trying to submit assignment reply: ", ((AssignmentReplySubmission.Result.Failure) result).error), null);
                }
                // Every result, whether logged or not, yields a one-value Unit observable, so
                // submission errors are not passed downstream as errors.
                return new ConstantObservable<>(Unit.INSTANCE);
            }
            case 11: {
                Function1 function = (Function1) captured;
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                // Forwards the input unchanged to the captured function and returns its result.
                return function.invoke(input);
            }
            default:
                // Any other kind returns the captured list and ignores the input.
                return (List) captured;
        }
    }

    @Override // Filter
    public void accept(Object t) {
        switch (kind) {
            case 10:
                UnitTestBeginEndFragment fragment = (UnitTestBeginEndFragment) captured;
                String it = (String) t;
                UnitTestBeginEndFragment.Companion companion = UnitTestBeginEndFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                fragment.updateStartButton(it);
                View imagePasswordStatus = fragment.getBinding().imagePasswordStatus;
                Intrinsics.checkNotNullExpressionValue(imagePasswordStatus, "binding.imagePasswordStatus");
                // 8 is View.GONE, so the password status image is hidden once the button text is
                // updated.
                imagePasswordStatus.setVisibility(8);
                return;
            default:
                CourseSearch courseSearch = (CourseSearch) captured;
                Boolean bool = (Boolean) t;
                Intrinsics.checkNotNullParameter(courseSearch, "this$0");
                // The Boolean is ignored; any emission replaces the cache with a new empty list.
                courseSearch.courseCache = new ArrayList();
                return;
        }
    }

    @Override // Converter
    public boolean test(Object t) {
        LoginFragment loginFragment = (LoginFragment) captured;
        Unit it = (Unit) t;
        LoginFragment.Companion companion = LoginFragment.Companion;
        Intrinsics.checkNotNullParameter(loginFragment, "this$0");
        // Ignores the Unit value, so the filter passes only while the login button is enabled.
        return loginFragment.loginButtonEnabled;
    }

    @Override // ListenerGroup.Event
    public void invoke(Object callback) {
        switch (kind) {
            case 0:
                // Kind 0 sends the details captured at construction.
                MediaDetails details = (MediaDetails) captured;
                ((MediaPlayback.Listener) callback).onDetailsChanged(details);
                return;
            default:
                // Other kinds read the outer player's details at call time, so each notification
                // reflects the current value.
                PlayerCore.EventRelay relay = (PlayerCore.EventRelay) captured;
                ((MediaPlayback.Listener) callback).onDetailsChanged(relay.outer.mediaDetails);
                return;
        }
    }

    @Override // EmitterSource
    public void subscribe(Emitter disposable) {
        UnitContentDownloader unitContentDownloader = (UnitContentDownloader) captured;
        Intrinsics.checkNotNullParameter(unitContentDownloader, "this$0");
        // Stores the emitter in the downloader; each new subscription overwrites the one stored
        // before.
        unitContentDownloader.downloadUpdatesSubject = disposable;
    }

    @Override // SingleSource
    public void subscribeSingle(SingleEmitter emitter) {
        CourseRepository courseRepository = (CourseRepository) captured;
        Intrinsics.checkNotNullParameter(courseRepository, "this$0");
        // Nothing is emitted here; the emitter goes with the repository into a
        // TimeSortedLessonQuery that is scheduled through TaskScheduling.
        TaskScheduling.schedule(new TimeSortedLessonQuery(courseRepository, emitter));
    }
}
