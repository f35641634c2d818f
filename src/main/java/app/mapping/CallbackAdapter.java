/*
 * Bundles several unrelated callbacks into one class: each instance holds a fixed selector and a
 * captured owner, and each interface method switches on that selector to pick the behaviour for
 * that owner. The apply path turns stream values into results, such as pairing a flag with a topic
 * id, looking up a list item, rebuilding visible units, storing fetched messages or trimming
 * recent searches. The accept path pushes values into the owner, test filters values or rethrows
 * errors, and invoke forwards the owner's state to a listener.
 */
package app.mapping;

import app.assignment.AssignmentFragment;
import com.ixnolor.android.core.platform.data.entities.generated.message.MessagesResponseJson;
import common.Option;
import unit.UnitContent;
import course.Course;
import app.courselist.CourseListViewModel;
import app.course.screen.CourseViewModel;
import app.discussion.edit.DiscussionPostViewModel;
import app.discussion2.DiscussionSingleFragment;
import events.ListenerDispatcher;
import app.test2.UnitFeedbackViewModel;
import app.files.SharedFilesFragment;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import app.domain.message.MessageFolder;
import app.messages.MessageFolderFragment;
import messages.MessageItem;
import observable.CreateSource;
import app.repository.MessageRepository;
import rx.Consumer;
import rx.Function;
import rx.Predicate;
import app.courses.CourseSearch;
import ui.base.TaskViewModel;
import app.thread.item.ThreadItem;
import app.thread.item.TopicListItem;
import app.course.unit.SingleUnitViewModel;
import units.CourseUnit;
import video.VideoItem;

/**
 * Shared callback whose behaviour is picked by {@code kit}; {@code self} is the captured owner.
 */
public final class CallbackAdapter implements ListenerDispatcher.Event, Function, Predicate, Consumer
{
    /**
     * Set once at construction; in every method, any value not matched by an explicit branch falls
     * to that method's final branch, so kit 12 in apply runs the recent-search trim.
     */
    public final int kit;

    /**
     * Each branch casts this to the type it expects, so a kit paired with an owner of another type
     * fails with ClassCastException at that cast.
     */
    public final Object self;

    public CallbackAdapter(Object obj, int i)
    {
        this.kit = i;
        this.self = obj;
    }

    @Override
    public Object apply(Object obj)
    {
        int i = this.kit;

        switch (i)
        {

            // Pairs the incoming flag with the id of the view model's currently selected topic, or
            // with null when no topic is selected.
            case 5:
            {
                DiscussionPostViewModel viewModel = (DiscussionPostViewModel) self;
                Boolean selected = (Boolean) obj;
                TopicListItem topic = viewModel.selection.topic;
                Integer topicId = topic != null ? Integer.valueOf(topic.id) : null;
                return new Pair<>(selected, topicId);
            }

            // Uses the captured topic's own id rather than any current selection.
            case 6:
            {
                TopicListItem topic = (TopicListItem) self;
                Boolean selected = (Boolean) obj;
                return new Pair<>(selected, topic.id);
            }

            case 8:
            {
                MessageFolderFragment fragment = (MessageFolderFragment) self;
                Integer position = (Integer) obj;
                // getOrNull gives null for a position outside the list, so position 3 in a
                // three-item list yields an Option holding null instead of throwing.
                MessageItem item = CollectionsKt.getOrNull(fragment.adapter.items, position.intValue());
                return new Option<>(item);
            }

            case 10:
            {
                SingleUnitViewModel viewModel = (SingleUnitViewModel) self;
                UnitContent content = (UnitContent) obj;
                // Cleared first so the shared list ends up holding only units from this content;
                // the same list instance is returned.
                viewModel.state.units.clear();
                List<CourseUnit> units = viewModel.state.units;
                Iterable iterable = content.getUnits();
                Collection visibleUnits;
                if (iterable != null)
                {
                    ArrayList list = new ArrayList<>();
                    for (Object unit : iterable)
                    {
                        // Keeps a unit only when its hidden flag is exactly false, so units whose
                        // flag is null are dropped along with hidden ones.
                        if (Boolean.FALSE.equals(((CourseUnit) unit).getHidden()))
                        {
                            list.add(unit);
                        }
                    }
                    visibleUnits = list;
                }
                else
                {
                    // A null unit collection leaves the list empty.
                    visibleUnits = CollectionsKt.emptyList();
                }
                units.addAll(visibleUnits);
                viewModel.content = content;
                return viewModel.state.units;
            }

            case 11:
            {
                AssignmentFragment fragment = (AssignmentFragment) self;
                // Only sets the flag; Unit is returned so the step still yields a value.
                fragment.submitted = true;
                return Unit.INSTANCE;
            }

            case 13:
                // Ignores the input and returns the captured map.
                return (Map) self;

            case 15:
            {
                MessageRepository repository = (MessageRepository) self;
                MessagesResponseJson json = (MessagesResponseJson) obj;
                List list = json.getMessages();
                // A null message list is treated as empty so the steps below always get a list.
                if (list == null)
                {
                    list = CollectionsKt.emptyList();
                }
                repository.storeMessages(list);
                Integer unread = repository.findUnreadCount(list);
                // A null unread count is stored as zero.
                repository.unreadCount.set(unread != null ? unread.intValue() : 0);
                // Messages are stored and counted before being inserted under the inbox folder;
                // the insert result becomes this step's output.
                return repository.dao.insertAll(list, MessageFolder.inbox);
            }

            default:
            {
                CourseSearch search = (CourseSearch) self;
                List list = (List) obj;
                // Keeps at most the first five entries: eight searches give five, three give
                // three.
                List recentSearches = list.subList(0, Math.min(list.size(), 5));
                search.recentSearches = CollectionsKt.I1(recentSearches);
                return recentSearches;
            }
        }
    }

    @Override
    public void accept(Object obj)
    {
        // Kits other than 1, 2, 4 and 7 treat the owner as an emitter and push the value to it as
        // a video item.
        int i = this.kit;
        if (i == 1)
        {
            TaskViewModel.Task task = (TaskViewModel.Task) self;
            task.loading.accept((Boolean) obj);
            return;
        } else if (i == 2)
        {
            SharedFilesFragment fragment = (SharedFilesFragment) self;
            // Ignores the input and only clears the paging loading flag.
            fragment.getViewModel().paging.loading = false;
            return;
        } else if (i == 4)
        {
            CourseListViewModel viewModel = (CourseListViewModel) self;
            viewModel.courses = (List) obj;
            return;
        } else if (i == 7)
        {
            DiscussionSingleFragment fragment = (DiscussionSingleFragment) self;
            fragment.replyEvents.accept(new Option<>((ThreadItem) obj));
            return;
        }
        ((CreateSource.SourceEmitter) self).onNext((VideoItem) obj);
    }

    @Override
    public boolean test(Object obj)
    {
        int i = this.kit;
        if (i == 3)
        {
            CourseViewModel viewModel = (CourseViewModel) self;
            CourseViewModel.RefreshState refresh = (CourseViewModel.RefreshState) obj;
            CourseViewModel.ScreenState screenState = viewModel.screenState;
            // Passes only when both states exist and the screen is started and visible, the
            // refresh has units and its course is available.
            if (screenState != null && refresh != null)
            {
                Course course = refresh.course;
                Collection units = refresh.units;
                if (screenState.started && screenState.visible && !units.isEmpty() && course.available)
                {
                    return true;
                }
            }
            return false;
        } else if (i == 9)
        {
            UnitFeedbackViewModel viewModel = (UnitFeedbackViewModel) self;
            Option result = (Option) obj;
            // An empty result raises a NotFound event and is filtered out; a present value passes.
            if (result.value == null)
            {
                viewModel.events.accept(UnitFeedbackViewModel.Event.NotFound.INSTANCE);
                return false;
            }
            return true;
        }
        // Any other kit treats the owner as a boolean holder and the input as an error: while it
        // is false the error is rethrown out of test, and once it is true the error is let
        // through.
        Ref.BooleanRef dbReturnedResults = (Ref.BooleanRef) self;
        Throwable it = (Throwable) obj;
        if (!dbReturnedResults.element)
        {
            // sneakyThrow never returns; the throw statement only lets the method end here without
            // a return value.
            throw sneakyThrow(it);
        }
        return true;
    }

    @Override
    public void invoke(Object obj)
    {
        // Hands the listener the source's current state.
        Source source = (Source) self;
        ((Notifier.Listener) obj).onStateChanged(source.state);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased at run time, so the original throwable propagates with its own
        // type, checked or not.
        throw (T) thrown;
    }
}
