/*
 * A single class stands in for many small callbacks. The constructor stores a target object and an
 * integer type, and each interface method switches on that type to decide how to cast the target
 * and the incoming event. apply covers the mapping cases: sorting discussion replies, building
 * folder state, opening a link, starting a test, finding media and collecting course ids. accept
 * covers the side-effect cases: reporting errors, logging, storing results and forwarding items.
 * combine ignores the type. The type must fit both the method called and the target's class, or
 * the casts throw.
 */
package net.sydalor;

import android.net.Uri;

import internal.Intrinsics;
import app.model3.AccessState;
import model.CourseUnit;
import app.courselist.CourseListViewModel;
import app.discussion2.DiscussionViewModel;
import posts.DiscussionPost;
import sorting.PostSelectors;
import app.messages.MessagesFolderPresenter;
import app.domain.message.MessageFolder;
import app.profile.ProfileViewModel;
import app.factory.Screen;
import app.factory.UrlScreenFactory;
import app.navigation2.BaseFragmentEntry;
import app.navigation2.Navigator;
import app.test.TestStartViewModel;
import app.session2.InitiateTestResult;
import app.session2.MediaRepository;
import mediatypes.MediaCategory;
import app.files.SharedFilesViewModel;
import app.util2.EventLogger;
import app.search.UnifiedSearchViewModel;
import app.search.SearchFragment;
import app.ui.listitems.ListItem;
import app.repository.CourseRepository;
import app.course.download.DownloadCallback;
import app.mapping.CallbackAdapter;
import attachment.upload.AttachmentUploadTask;
import content.types.ContentTypeResolver;
import tests.TestStartEvent;
import content2.Item;
import collections.CollectionsKt;
import base.NoWhenBranchMatchedException;
import base.Unit;
import comparisons.ComparisonsKt;
import course.Course;
import access.CourseEvent;
import optional.OptionalResult;
import search.results2.SearchResultsFragment;
import reflect.KProperty;
import text.StringsKt;
import combine.CombinedObservable;
import flow.Flow;
import flow.FlowSource;
import media.Observer;
import reactive.Callback;
import reactive.Filter;
import reactive.Mapper;
import functions.Function1;
import functions.Function2;
import refs.FolderHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CallbackDispatcher implements Observer, Mapper, Filter, Callback {

   /**
    * Any type not listed in apply falls to its default branch, which casts the target to a List.
    * In accept, any unlisted type is treated as a SearchFragment target.
    */
   public final int $type;
   public final Object $target;

   public CallbackDispatcher(Object target, int type) {
      this.$type = type;
      this.$target = target;
   }

   @Override
   public Object apply(Object event) {
      switch ($type) {
         case 1: {
            Function1 function = (Function1) $target;
            Intrinsics.checkNotNullParameter(function, "$tmp0");
            // The event is passed straight to the target function and the result is cast to
            // FlowSource.
            return (FlowSource) function.invoke(event);
         }
         case 3: {
            Course course = (Course) $target;
            CourseEvent courseEvent = (CourseEvent) event;
            Intrinsics.checkNotNullParameter(course, "$course");
            // The tracker is stopped only when the state equals the Available singleton; for any
            // other state it keeps running. The state is then paired with the captured course.
            if (Intrinsics.areEqual(courseEvent.state, AccessState.Available.INSTANCE)) {
               courseEvent.tracker.stop();
            }
            return new CourseListViewModel.AccessStatusAndCourse(courseEvent.state, course);
         }
         case 4: {
            DiscussionViewModel.RefreshParams params = (DiscussionViewModel.RefreshParams) $target;
            List posts = (List) event;
            Intrinsics.checkNotNullParameter(params, "$params");
            Intrinsics.checkNotNullExpressionValue(posts, "discussionPosts");
            DiscussionViewModel.SortType sortType = params.sort;
            Intrinsics.checkNotNullParameter(sortType, "sortType");
            // The opening post stays first; only the posts after it are sorted.
            if (posts.size() >= 2) {
               // For example, with posts [A, B, C] and MostLikes, A stays first and B and C are
               // ordered by BY_LIKES, with TIE_BREAKER deciding equal values. A list of zero or
               // one posts is returned as it is.
               DiscussionPost openingPost = (DiscussionPost) CollectionsKt.first(posts);
               List replies = posts.subList(1, posts.size());
               List sorted;
               switch (sortType) {
                  case Recent:
                     sorted = CollectionsKt.sortedWith(replies, ComparisonsKt.compareBy(PostSelectors.BY_RECENT, PostSelectors.TIE_BREAKER));
                     break;
                  case MostLikes:
                     sorted = CollectionsKt.sortedWith(replies, ComparisonsKt.compareBy(PostSelectors.BY_LIKES, PostSelectors.TIE_BREAKER));
                     break;
                  default:
                     // A sort type other than Recent or MostLikes throws instead of returning an
                     // unsorted list.
                     throw new NoWhenBranchMatchedException();
               }
               posts = CollectionsKt.toMutableList(sorted);
               ((ArrayList) posts).add(0, openingPost);
            }
            return posts;
         }
         case 5: {
            FolderHolder previousFolder = (FolderHolder) $target;
            Intrinsics.checkNotNullParameter(previousFolder, "$previousFolder");
            // The event is ignored; the state is built only from the captured previous folder.
            return new MessagesFolderPresenter.FolderUiState(true, false, (MessageFolder) previousFolder.folder, null, 8);
         }
         case 6: {
            ProfileViewModel viewModel = (ProfileViewModel) $target;
            OptionalResult result = (OptionalResult) event;
            Intrinsics.checkNotNullParameter(viewModel, "this$0");
            // Navigation happens only if the item, its type string and the parsed Uri are all
            // present. If any step yields null or parsing throws, Unit is returned and nothing
            // opens.
            Item item = (Item) result.value;
            Unit unit;
            if (item == null) {
               unit = Unit.INSTANCE;
            } else {
               String link = item.getType();
               if (link == null) {
                  unit = Unit.INSTANCE;
               } else {
                  Uri uri = null;
                  try {
                     uri = Uri.parse(link);
                  } catch (Throwable e) {
                     // An unparsable link leaves nothing to open.
                  }
                  if (uri == null) {
                     unit = Unit.INSTANCE;
                  } else {
                     // The type string parsed above is opened as a URL screen in a self-contained
                     // web view through the view model's router.
                     Navigator.NavigatorDefaults.navigate$default(viewModel.router, new BaseFragmentEntry(Screen.SELF_CONTAINED_WEBVIEW, new UrlScreenFactory(uri)), null, 2, null);
                     unit = Unit.INSTANCE;
                  }
               }
            }
            return unit;
         }
         case 10: {
            TestStartViewModel viewModel2 = (TestStartViewModel) $target;
            InitiateTestResult initiateTestResult = (InitiateTestResult) event;
            Intrinsics.checkNotNullParameter(viewModel2, "this$0");
            CourseUnit initiatedUnit = initiateTestResult.unit;
            // The result tells the caller whether the test opened: false after a logged warning
            // and a Failure event when the unit is missing or still randomized, true after
            // openTest.
            if (initiatedUnit == null) {
               viewModel2.log.warn("Test initiation returned no error, but also no unit.", null);
               viewModel2.events.send(new TestStartEvent.Failure(null));
               return false;
            } else if (ContentTypeResolver.isRandomized(initiatedUnit)) {
               viewModel2.log.warn("Test was supposed to be initiated, but still contains randomized questions.", null);
               viewModel2.events.send(new TestStartEvent.Failure(null));
               return false;
            } else {
               viewModel2.openTest();
               return true;
            }
         }
         case 11: {
            AttachmentUploadTask task = (AttachmentUploadTask) $target;
            Intrinsics.checkNotNullParameter(task, "this$0");
            MediaRepository useCase = task.useCase;
            MediaCategory category = task.category;
            // The event is ignored; the media lookup uses the task's own category and its file URI
            // as a string.
            String fileUri = task.fileUri.toString();
            Intrinsics.checkNotNullExpressionValue(fileUri, "fileUri.toString()");
            return useCase.findMediaItem(category, fileUri);
         }
         case 12: {
            Flow source = (Flow) $target;
            Intrinsics.checkNotNullParameter(source, "$source");
            // The captured source is returned whatever the event is; type 14 below does the same
            // with a captured map.
            return source;
         }
         case 14: {
            Map results = (Map) $target;
            Intrinsics.checkNotNullParameter(results, "$results");
            return results;
         }
         case 15: {
            CourseRepository repository = (CourseRepository) $target;
            Map map = (Map) event;
            Intrinsics.checkNotNullParameter(repository, "this$0");
            Iterable keys = map.keySet();
            // Only keys that parse as integers are kept.
            ArrayList ids = new ArrayList<>();
            // For example, keys {"12", "abc", "7"} give ids [12, 7]. Their order follows the map's
            // key iteration.
            for (String key : (Iterable<String>) keys) {
               Integer id = StringsKt.toIntOrNull(key);
               if (id != null) {
                  ids.add(id);
               }
            }
            // The map's flow is flat-mapped through a DownloadCallback that holds the parsed ids.
            // The result is then combined with a CallbackAdapter of type 13 over the same map.
            Flow flow = repository.dataSource.toFlow(map).flatMap(new DownloadCallback(repository, ids, 2), false, Integer.MAX_VALUE);
            CallbackAdapter adapter = new CallbackAdapter(map, 13);
            return new CombinedObservable<>(flow, adapter);
         }
         default: {
            List list = (List) $target;
            // The captured list is returned unchanged and the event is ignored.
            return list;
         }
      }
   }

   @Override
   public void accept(Object event) {
      switch ($type) {
         case 0: {
            Exception exception = (Exception) $target;
            ((SessionEventListener.Dispatcher) event).onError(exception);
            return;
         }
         case 2: {
            SharedFilesViewModel viewModel = (SharedFilesViewModel) $target;
            Throwable th = (Throwable) event;
            Intrinsics.checkNotNullParameter(viewModel, "this$0");
            EventLogger log = viewModel.log;
            Intrinsics.checkNotNullExpressionValue(th, "it");
            // The throwable is logged through the view model's logger, with the remaining
            // arguments left at their defaults.
            EventLogger.Defaults.error$default(log, th, null, null, 6, null);
            return;
         }
         case 7: {
            UnifiedSearchViewModel viewModel = (UnifiedSearchViewModel) $target;
            UnifiedSearchViewModel.CourseAndUnitResults results = (UnifiedSearchViewModel.CourseAndUnitResults) event;
            Intrinsics.checkNotNullParameter(viewModel, "this$0");
            // Each new result replaces the previous one, so only the latest is kept.
            viewModel.lastResults = results;
            return;
         }
         default: {
            SearchFragment parent = (SearchFragment) $target;
            ListItem item = (ListItem) event;
            KProperty<Object>[] properties = SearchResultsFragment.delegatedProperties;
            Intrinsics.checkNotNullParameter(parent, "$parent");
            // Each selected list item is forwarded to the parent fragment's search submissions.
            parent.searchSubmissions.accept(item);
            return;
         }
      }
   }

   @Override
   public Object combine(Object call, Object response) {
      Function2 function = (Function2) $target;
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      // The call and response are passed in that order to the captured two-argument function, and
      // its result is returned as the combined value.
      return function.invoke(call, response);
   }
}
