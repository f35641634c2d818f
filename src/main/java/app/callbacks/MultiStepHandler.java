/*
 * Dispatches on kind over three untyped stored values. apply scores unit feedback into a
 * FeedbackStep stream, or decides whether a unit is reachable from the state of the unit before
 * it. Its other branch finishes an account switch, restoring saved domain settings if the login
 * failed. accept binds a request and options to a Presenter regardless of kind. onEvent either
 * routes fetched unit content into a download, a prepared download or a failure, or on an error
 * writes stored names back into the network parameters.
 */
package app.callbacks;

import androidx.fragment.app.v0_2;

import app.courses.AuthRepositoryImpl;
import collections.EmptyList;
import collections.ListUtils;
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson;
import content.types.ContentTypeResolver;
import download.ActiveDownloadThrowable;
import download.DownloadPhase;
import download.DownloadProgress;
import app.course.download.UnitDownloader;
import api.DomainManager;
import entities.CourseEntity;
import events.Functions;
import feedback.FeedbackStep;
import app.test2.UnitFeedbackViewModel;
import functions.Filter;
import functions.Mapper;
import kotlin.jvm.internal.Intrinsics;
import media.Options;
import media.Request;
import app.model3.AccessState;
import app.model3.Assessment;
import app.model3.CompletionState;
import app.model3.CompletionStatus;
import app.model3.ContentType;
import model.Course;
import app.model3.CourseItem;
import observables.CombinedObservable;
import observables.CreateObservable;
import observables.Just;
import reactive.Emitter;
import reactive.Stream;
import refs.ValueBox;
import app.session2.DomainResult;
import app.session2.SwitchAccountResult;
import app.sync.UnitContentLoader;
import app.sync.UnitStatusMapper;
import unit.UnitContent;
import unit.UnitType;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class MultiStepHandler implements Functions.Consumer, Mapper, Filter {
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;

   public MultiStepHandler(Object first, Object second, Object third, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public Object apply(Object input) {
      switch(this.kind) {
      case 1: {
         Course unit = (Course)this.first;
         List actuallyAnswered = (List)this.second;
         UnitFeedbackViewModel viewModel = (UnitFeedbackViewModel)this.third;
         Float value = (Float)input;
         Intrinsics.checkNotNullParameter(unit, "$unit");
         Intrinsics.checkNotNullParameter(actuallyAnswered, "$actuallyAnswered");
         Intrinsics.checkNotNullParameter(viewModel, "this$0");
         Integer pos = unit.getPosition();
         // A unit without a position uses 100 as the pass mark. The score is truncated before
         // comparing, so with a cutoff of 80 a score of 79.9 becomes 79 and fails, while 80.0
         // completes.
         int cutoff = pos == null ? 100 : pos.intValue();
         CompletionStatus completionStatus = (int)value.floatValue() >= cutoff ? CompletionStatus.completed : CompletionStatus.failed;

         // pad the answers with empty entries up to the number of items in the unit
         int added = 0;
         List<CourseItem> items = ContentTypeResolver.getItems(unit);
         // With 5 items and 3 answers, missing is 2 and two empty AnswersJson entries are
         // appended. The stored list is changed in place, and a zero or negative difference adds
         // nothing.
         int missing = (items == null ? 0 : items.size()) - actuallyAnswered.size();
         if (missing > 0) {
            do {
               added++;
               actuallyAnswered.add(new AnswersJson());
            } while (added < missing);
         }
         FeedbackStep step = new FeedbackStep(viewModel, unit, completionStatus, value, actuallyAnswered);
         return new CreateObservable<>(step);
      }
      case 2: {
         UnitContentLoader loader = (UnitContentLoader)this.first;
         ValueBox course = (ValueBox)this.second;
         ValueBox unit = (ValueBox)this.third;
         AccessState status = (AccessState)input;
         Intrinsics.checkNotNullParameter(loader, "this$0");
         Intrinsics.checkNotNullParameter(course, "$course");
         Intrinsics.checkNotNullParameter(unit, "$unit");
         Intrinsics.checkNotNullExpressionValue(status, "status");
         Stream result;
         // When D0 is false for the status, it is passed through unchanged. Otherwise the course
         // and unit boxes must already hold values, or the non-null checks below throw.
         if (!v0_2.D0(status)) {
            result = new Just<>(status);
         } else {
            Object courseValue = course.value;
            Intrinsics.checkNotNull(courseValue);
            progress.Course presso = (progress.Course)courseValue;
            Object unitValue = unit.value;
            Intrinsics.checkNotNull(unitValue);
            Course currentUnit = (Course)unitValue;
            Assessment assessment = presso.getContent();
            Integer index = null;
            Boolean enabled;
            if (assessment == null) {
               enabled = null;
            } else {
               enabled = assessment.isEnabled();
            }

            // Order gating applies only when the course's assessment exists and is enabled;
            // otherwise the branch ends with Available.
            if (enabled != null && enabled) {
               // A copy from the local course store, when one exists, replaces the boxed course,
               // so the children checked below come from it.
               progress.Course stored = (CourseEntity)ListUtils.firstOrNull(loader.dbCourses.findById(presso.getId()));
               if (stored != null) {
                  presso = stored;
               }

               List<Course> children = presso.getChildren();
               int idx = 0;
               // Finds the current unit's position among the children by id. A course without
               // children is treated as empty, and a unit not found yields Pending.
               for (Iterator iterator = (children == null ? EmptyList.INSTANCE : children).iterator(); iterator.hasNext();) {
                  Course item = (Course)iterator.next();
                  if (currentUnit.getId() == item.getId()) {
                     index = idx;
                     break;
                  }
                  idx++;
               }

               if (index == null) {
                  return new Just<>(AccessState.Pending.INSTANCE);
               }

               // walk back to the nearest previous unit that is not locked
               Course previous;
               do {
                  // Reaching the first child, or running out of earlier unlocked units, means
                  // nothing gates this unit, so it is Available. For children [A, B locked, C]
                  // with C current, the index steps from 2 to 1, skips locked B, and settles on A
                  // at index 0.
                  if (index.intValue() < 1) {
                     return new Just<>(AccessState.Available.INSTANCE);
                  }
                  index = index.intValue() - 1;
                  List<Course> siblings = presso.getChildren();
                  Intrinsics.checkNotNull(siblings);
                  previous = siblings.get(index);
               } while (Intrinsics.areEqual(previous.getLocked(), Boolean.TRUE));

               // A previous unit with real content decides directly: Available if it is completed,
               // Closed otherwise.
               if (!ContentTypeResolver.isBlankAssessment(previous) && !ContentTypeResolver.hasNoContent(previous)) {
                  if (previous.getCompletion() == CompletionState.completed) {
                     return new Just<>(AccessState.Available.INSTANCE);
                  }
                  return new Just<>(AccessState.Closed.INSTANCE);
               }

               // For a blank assessment or a unit with no content, its completion is not read
               // here; instead that unit's page is fetched and UnitStatusMapper derives the state
               // from it.
               int finalIdx = previous.getId();
               Stream page = loader.coursesRepository.fetchPage(presso.getId(), finalIdx, false);
               UnitStatusMapper mapper = new UnitStatusMapper(loader, finalIdx, 0);
               Objects.requireNonNull(page);
               return new CombinedObservable<>(page, mapper);
            }

            result = new Just<>(AccessState.Available.INSTANCE);
         }
         return result;
      }
      default: {
         AuthRepositoryImpl repository = (AuthRepositoryImpl)this.first;
         AuthRepositoryImpl.DomainSnapshot backup = (AuthRepositoryImpl.DomainSnapshot)this.second;
         DomainResult domainResult = (DomainResult)this.third;
         DomainResult loginResult = (DomainResult)input;
         Intrinsics.checkNotNullParameter(repository, "this$0");
         Intrinsics.checkNotNullParameter(backup, "$backup");
         Intrinsics.checkNotNullExpressionValue(loginResult, "loginResult");
         if (!repository.isSuccessful(loginResult)) {
            // A failed login rolls the domain manager and credentials back to the stored snapshot;
            // a successful one keeps the new settings.
            backup.restore(repository.domainManager, repository.userCredentials);
         }

         Intrinsics.checkNotNullExpressionValue(domainResult, "domainResult");
         // Both results are returned together whether or not the login succeeded, so the caller
         // can inspect each.
         return new SwitchAccountResult(domainResult, loginResult);
      }
      }
   }

   @Override
   public void accept(Object input) {
      Presenter.Key key = (Presenter.Key)this.first;
      Request request = (Request)this.second;
      Options options = (Options)this.third;
      ((Presenter)input).bind(key, request, options);
   }

   @Override
   public void onEvent(Object input) {
      switch(this.kind) {
      case 3: {
         UnitDownloader downloader = (UnitDownloader)this.first;
         Course currentUnit = (Course)this.second;
         Emitter emitter = (Emitter)this.third;
         UnitContent it = (UnitContent)input;
         Intrinsics.checkNotNullParameter(downloader, "this$0");
         Intrinsics.checkNotNullParameter(currentUnit, "$currentUnit");
         Intrinsics.checkNotNullParameter(emitter, "$emitter");
         // The content location is recorded on the downloader before any branch, so it is set even
         // when the download then fails.
         downloader.cacheEnabled = true;
         downloader.contentLocation = it;
         String url = it.url;
         List<UnitType> extraInfo = it.unitExtraInfo;
         // A non-empty URL wins. The previous data value moves to previousData and the URL becomes
         // the new data. Progress is emitted unless the downloader already finished, and the
         // download then starts from that URL.
         if (url != null && url.length() != 0) {
            DownloadProgress downloadProgress = downloader.progress;
            Objects.requireNonNull(downloadProgress);
            String previousData = downloadProgress.data;
            downloadProgress.data = url;
            downloadProgress.previousData = previousData;
            if (!downloader.finished) {
               emitter.onNext(downloader.progress);
            }

            downloader.startDownload(emitter, url);
         } else if (ContentTypeResolver.getType(currentUnit) != ContentType.scorm && ContentTypeResolver.getType(currentUnit) != ContentType.document
               || extraInfo.contains(UnitType.DOCUMENT_UNIT_THAT_CANNOT_BE_VIEWED_ON_ANDROID)) {
            // Reached with no URL when the unit is neither SCORM nor a document, or when its extra
            // info holds the not-viewable-on-Android flag. A Vimeo unit fails with phase 10 and
            // Unknown; any other emits progress and runs prepareAndDownload.
            if (ContentTypeResolver.getType(currentUnit) == ContentType.vimeo) {
               downloader.progress.setPhase(10);
               DownloadPhase.Unknown phase = DownloadPhase.Unknown.INSTANCE;
               downloader.failWithError(emitter, new ActiveDownloadThrowable(phase));
            } else {
               if (!downloader.finished) {
                  emitter.onNext(downloader.progress);
               }

               downloader.prepareAndDownload(emitter);
            }
         } else {
            // A SCORM or document unit with no URL and no such flag cannot proceed, and fails with
            // phase 10 and the Stopped phase.
            downloader.progress.setPhase(10);
            DownloadPhase.Stopped phase = DownloadPhase.Stopped.INSTANCE;
            downloader.failWithError(emitter, new ActiveDownloadThrowable(phase));
         }
         break;
      }
      default: {
         DomainManager manager = (DomainManager)this.first;
         String subdomain = (String)this.second;
         String username = (String)this.third;
         Throwable it = (Throwable)input;
         Intrinsics.checkNotNullParameter(manager, "this$0");
         // On any error, the second stored string is written as the username and the third as the
         // domain; the throwable itself is not inspected.
         manager.networkParameters.setUsername(subdomain);
         manager.networkParameters.setDomain(username);
      }
      }

   }
}
