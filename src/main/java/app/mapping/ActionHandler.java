/*
 * Bundles many unrelated callbacks in one class: each instance holds a target object and an
 * integer kind, and the interface method called, together with kind, decides which type the target
 * is cast to and what is done with it. The callbacks cover rebroadcasting a permission result,
 * validating a discussion draft, reloading a discussion after a sort change, login and profile
 * flags, saving server replies for discussions and messages, routing errors, checking a download's
 * state, notifying player listeners, driving a unit download and emitting a course list. A kind
 * that doesn't match the target's real type fails with ClassCastException at the cast.
 */
package app.mapping;

import androidx.activity.result.ActivityResultCallback;

import com.ixnolor.android.application.R;
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton;
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionJson;
import com.ixnolor.android.core.platform.data.entities.generated.discussion.SingleDiscussionResponseJson;
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageJson;
import com.ixnolor.android.core.platform.data.entities.generated.message.SingleMessageResponseJson;
import com.ixnolor.android.core.platform.util.EventBus;

import java.util.List;

import remote.ContentApi;
import application.LmsApplication;
import app.assignment.AssignmentFragment;
import app.login.LoginFragment;
import callbacks.ErrorListener;
import callbacks.Listener;
import common.Utils;
import app.discussion.edit.DiscussionEditFragment;
import app.course.unit.UnitContainerViewModel;
import app.model3.Download;
import content.UnitContent;
import app.course.CourseListCopier;
import app.course.CourseRepository;
import dialogs.Capture;
import mediaui.DialogPresenter;
import app.discussion2.DiscussionRecipient;
import app.discussion2.DiscussionSingleFragment;
import app.discussion2.DiscussionViewModel;
import app.course.download.UnitDownloader;
import drafts.DiscussionDraft;
import app.items.IntBounds;
import errors.ErrorHandler;
import events.Dispatcher;
import handlers.CameraHelper;
import app.media.MediaCapture;
import handlers.ViewsHandler;
import helpers.AnswerMapper;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import discussion.list.DiscussionListViewModel;
import mappers.IdFunction;
import messages.Message;
import models.RecipientType;
import models.Topic;
import app.profile.ProfileFragment;
import download.ActiveDownloadThrowable;
import download.DownloadPhase;
import download.DownloadProgress;
import adapter.click.RecipientItemViewModel;
import app.repository.DiscussionRepository;
import app.repository.MessageRepository;
import results.OptionalResult;
import app.data.realm.QuizSheet;
import text.TextSource;
import units.UnitListFragment;
import util.Counts;
import animation.ButtonStyleApplier;

/** Callbacks bound to {@code target}; {@code kind} selects which one an instance performs. */
public final class ActionHandler implements
  CameraPreviewContent.Callback, Counts.Listener, Dispatcher.Handler,
  wl.e_2, wl.g_2, wl.h_2, ActivityResultCallback, sl.f_2, sl.l_2 {

  /**
   * Selects the branch in apply, b and invoke; onActivityResult, c, e and f ignore it and cast
   * target to one fixed type.
   */
  public final int kind;
  /**
   * The object the callback acts on; its runtime type must match what the chosen branch casts it
   * to, and the checkNotNullParameter call after each cast throws if it is null.
   */
  public final Object target;

  public ActionHandler(final Object target, final int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onActivityResult(final Object obj) {
    // Treats the result as the answer to a permission request and rebroadcasts it on the capture's
    // event bus under the capture's permission event name.
    final MediaCapture mediaCapture = (MediaCapture) target;
    final Boolean granted = (Boolean) obj;
    Intrinsics.checkNotNullParameter(mediaCapture, "this$0");

    final EventBus eventBus = mediaCapture.eventBus;
    final String eventName = mediaCapture.permissionEvent;
    // The answer is sent as text, so true becomes "true" and a null result would become "null".
    eventBus.broadcast(eventName, AnswerMapper.mapOf(
      new Pair<String, String>("granted", String.valueOf(granted))));
  }

  @Override
  public Object apply(final Object obj) {
    switch (kind) {
      case 5: {
        final DiscussionEditFragment.Companion companion = DiscussionEditFragment.Companion;
        // Builds a discussion draft from the edit screen's current state, or null when a required
        // field is missing for a new topic; either way the draft is wrapped in an OptionalResult.
        final DiscussionEditFragment self = (DiscussionEditFragment) target;
        Intrinsics.checkNotNullParameter(self, "this$0");

        final DiscussionRecipient recipient = self.getViewModel().state.recipient;
        final RecipientType topicItem = recipient.type;
        final RecipientItemViewModel viewModel = recipient.selection;

        final boolean isNew = self.isNewTopic();
        final IntBounds recipientFilter;
        // A course selection fills the first IntBounds slot with its id and a group selection
        // fills the second; any other selection type, or no selection, leaves the filter null.
        if (viewModel != null) {
          switch (viewModel.type) {
            case course: {
              recipientFilter = new IntBounds(viewModel.id, null, 2);
              break;
            }
            case group: {
              recipientFilter = new IntBounds(null, viewModel.id, 1);
              break;
            }
            default: {
              recipientFilter = null;
            }
          }
        } else {
          recipientFilter = null;
        }

        // This TextSource pairs the body input's text with the current attachments, while text
        // below holds the subject input's content.
        final TextSource subject = new TextSource(
          self.getBinding().bodyInput.getEditableText().toString(),
          self.getBinding().attachmentsView.getAttachments());
        final String text = self.getBinding().subjectInput.getEditableText().toString();

        final DiscussionDraft item;
        checkInput: {
          // Checks run only for a new topic, in this order: recipient type present, subject not
          // blank after trimming, and an audience type backed by a selection. The first failing
          // check shows its feedback and yields a null draft; existing topics go straight to the
          // draft.
          if (isNew) {
            if (topicItem == null) {
              self.onRecipientMissing(null);
              item = null;
              break checkInput;
            }
            if (Utils.trim(text).length() == 0) {
              final DialogPresenter dialogPresenter = self.getDialogPresenter();
              final String subjectRequired = self.getString(R.string.message_error_subject_required_title);
              final String titleError = self.getString(R.string.message_title_error_message);
              Intrinsics.checkNotNullExpressionValue(titleError, "getString(R.string.message_title_error_message)");
              DialogPresenter.DefaultImpls.showMessage(dialogPresenter, titleError, subjectRequired,
                false, null, null, null, null, 124, null);

              // Focus is moved to the subject field only while the fragment is resumed.
              if (self.isResumed()) {
                self.getBinding().subjectInput.requestFocus();
              }
              item = null;
              break checkInput;
            }
            if (topicItem == RecipientType.audience && viewModel == null) {
              self.onRecipientMissing(null);
              item = null;
              break checkInput;
            }
          }

          // A missing type can only reach here when editing an existing topic, and it defaults to
          // audience.
          final RecipientType topic = (topicItem != null) ? topicItem : RecipientType.audience;
          item = new DiscussionDraft(topic, recipientFilter, text, subject);
        }
        return new OptionalResult<>(item);
      }
      case 7: {
        final DiscussionSingleFragment.Companion companion = DiscussionSingleFragment.Companion;
        // Runs when a sort order is picked: prepares the fragment for a reload, clears the views
        // handler, then returns whatever loadDiscussion gives for the chosen order.
        final DiscussionSingleFragment self = (DiscussionSingleFragment) target;

        Intrinsics.checkNotNullParameter(self, "this$0");
        self.prepareReload();
        final ViewsHandler viewsHandler = self.viewsHandler;
        // If viewsHandler hasn't been assigned yet, this throws an uninitialized-property
        // exception instead of continuing.
        if (viewsHandler == null) {
          Intrinsics.throwUninitializedPropertyAccessException("viewsHandler");
          throw null;
        }
        viewsHandler.reset();

        final DiscussionViewModel.SortOrder selected = (DiscussionViewModel.SortOrder) obj;
        Intrinsics.checkNotNullExpressionValue(selected, "it");
        return self.loadDiscussion(false, false, selected);
      }
      case 8: {
        final LoginFragment.Companion companion = LoginFragment.Companion;
        final LoginFragment loginFragment = (LoginFragment) target;

        Intrinsics.checkNotNullParameter(loginFragment, "this$0");
        // Marks the login as started before restyling the login button with the fragment's current
        // button style.
        loginFragment.loginStarted = true;

        final MorphableButton loginButton = loginFragment.getBinding().buttonLogin;
        Intrinsics.checkNotNullExpressionValue(loginButton, "binding.buttonLogin");
        return ButtonStyleApplier.apply(loginButton, loginFragment.buttonStyle);
      }
      case 9: {
        final KProperty<Object>[] kPropertyArr = ProfileFragment.delegatedProperties;
        final ProfileFragment profileFragment = (ProfileFragment) target;

        Intrinsics.checkNotNullParameter(profileFragment, "this$0");
        // Only raises the refresh flag on the view model's state and returns Unit; no refresh runs
        // here.
        profileFragment.getViewModel().state.refreshRequested = true;

        return Unit.INSTANCE;
      }
      case 11: {
        final AssignmentFragment.Companion companion = AssignmentFragment.Companion;
        final AssignmentFragment assignmentFragment = (AssignmentFragment) target;

        Intrinsics.checkNotNullParameter(assignmentFragment, "this$0");
        // Only flags the assignment as submitted and returns Unit.
        assignmentFragment.submitted = true;

        return Unit.INSTANCE;
      }
      case 18: {
        final DiscussionRepository discussionRepository = (DiscussionRepository) target;
        final SingleDiscussionResponseJson result = (SingleDiscussionResponseJson) obj;
        Intrinsics.checkNotNullParameter(discussionRepository, "this$0");

        // A reply counts as a topic to store only when success is set and its discussion is a
        // Topic.
        final DiscussionJson topic = result.discussion instanceof Topic ? result.discussion : null;

        final Pair<Boolean, Integer> updateStatus;
        // Failure or a non-Topic discussion yields (success, null), so a successful reply without
        // a Topic gives (true, null); a stored topic gives (true, its id) after being saved to the
        // local discussions store.
        if (!result.success || topic == null) {
          updateStatus = new Pair<>(result.success, null);
        } else {
          final int topicId = topic.id;
          discussionRepository.dbDiscussions.save(topic);
          updateStatus = new Pair<>(true, topicId);
        }
        return updateStatus;
      }
      default: {
        final MessageRepository messageRepository = (MessageRepository) target;
        final SingleMessageResponseJson result = (SingleMessageResponseJson) obj;
        Intrinsics.checkNotNullParameter(messageRepository, "this$0");

        // Same shape as the discussion case, for messages: success must be set and the message
        // must be a Message before anything is stored.
        final MessageJson message = result.message instanceof Message ? result.message : null;

        final sl.j_2 updateStatus;
        if (!result.success || message == null) {
          // dm.x_2 carries the (success, null) pair when nothing is saved.
          updateStatus = new dm.x_2<>(new Pair<>(result.success, null));
        } else {
          final int messageId = message.id;
          // The message goes to saveMessages as a one-item list and is also inserted into
          // dbMessages, whose result is paired in a dm.y_2 with an IdFunction built from the
          // message id.
          messageRepository.saveMessages(AnswerMapper.listOf(message));
          updateStatus = new dm.y_2<>(messageRepository.dbMessages.insert(message),
            new IdFunction(messageId, 1));
        }
        return updateStatus;
      }
    }
  }

  @Override
  public void b(final Object obj) {
    switch (kind) {
      case 4: {
        final KProperty<Object>[] kPropertyArr = UnitListFragment.delegatedProperties;
        // Reacts to a pager index: selects that unit first, then passes the same index to the
        // pager's j0.
        final UnitListFragment unitListFragment = (UnitListFragment) target;
        Intrinsics.checkNotNullParameter(unitListFragment, "this$0");

        final Integer pagerIndex = (Integer) obj;
        Intrinsics.checkNotNullExpressionValue(pagerIndex, "index");
        unitListFragment.selectUnit(true, pagerIndex);
        unitListFragment.getBinding().unitsPager.j0(pagerIndex);
        break;
      }
      case 6: {
        final DiscussionListViewModel discussionListViewModel = (DiscussionListViewModel) target;
        Intrinsics.checkNotNullParameter(discussionListViewModel, "this$0");

        final List list = (List) obj;
        Intrinsics.checkNotNullExpressionValue(list, "it");
        // Replaces the view model's item list with the emitted list as it is.
        discussionListViewModel.items = list;
        break;
      }
      case 13: {
        final CameraHelper cameraHelper = (CameraHelper) target;
        final Throwable throwable = (Throwable) obj;

        Intrinsics.checkNotNullParameter(cameraHelper, "this$0");
        final Function1<Capture.Result, Unit> function = cameraHelper.resultCallback;
        Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
        // Camera errors reach the result callback as a Capture.Result.Failure rather than being
        // thrown.
        function.invoke(new Capture.Result.Failure(throwable));
        break;
      }
      case 14: {
        final LmsApplication application = (LmsApplication) target;
        final Throwable error = (Throwable) obj;

        final LmsApplication instance = LmsApplication.instance;
        Intrinsics.checkNotNullParameter(application, "this$0");
        final ErrorHandler errorHandler = application.getErrorHandler();
        Intrinsics.checkNotNullExpressionValue(error, "error");
        // Hands the error to the application's error handler with both extra arguments null.
        errorHandler.handle(error, null, null);
        break;
      }
      default: {
        // Any other kind forwards the error to the subscriber by casting it to dm.d_2.a_2 and
        // calling a.
        final sl.k_2 subscriber = (sl.k_2) target;
        final Throwable error = (Throwable) obj;
        ((dm.d_2.a_2) subscriber).a(error);
        break;
      }
    }
  }

  @Override
  public boolean c(final Object obj) {
    final UnitContainerViewModel unitContainerViewModel = (UnitContainerViewModel) target;
    final Pair pair = (Pair) obj;
    Intrinsics.checkNotNullParameter(unitContainerViewModel, "this$0");
    // Stores the pair's download on the view model even when it is null, then passes the pair only
    // when that download exists and Utils.isDownloaded accepts it.
    final Download download = (Download) pair.j;
    unitContainerViewModel.download = download;
    return download != null && Utils.isDownloaded(download);
  }

  @Override
  public void invoke(final Object obj) {
    switch (kind) {
      case 1: {
        // Notifies a player listener: kind 1 sends the parameters of the holder's playback info,
        // any other kind sends the PlayerInfo target itself.
        final CourseDownloaderHolder progress = (CourseDownloaderHolder) target;
        ((PlayerEvents.Listener) obj).onParametersChanged(progress.playbackInfo.parameters);
        return;
      }
      default: {
        final PlayerInfo info = (PlayerInfo) target;
        ((PlayerEvents.Listener) obj).onInfoChanged(info);
        return;
      }
    }
  }

  @Override
  public void e(final sl.e_2 observer) {
    // Drives one unit download for the given observer: progress is reported through observer.b at
    // each stage unless the downloader is cancelled, and both failure paths here set state 9
    // before calling fail.
    final UnitDownloader unitDownloader = (UnitDownloader) target;
    Intrinsics.checkNotNullParameter(unitDownloader, "this$0");

    unitDownloader.progress.setState(2);
    if (!unitDownloader.cancelled) {
      observer.b(unitDownloader.progress);
    }
    // reset runs after the first report and before unit is read, so the checks below see the unit
    // as it stands after reset.
    unitDownloader.reset();
    final UnitContent unit = unitDownloader.unit;
    final QuizSheet quizSheet;
    if (unit instanceof QuizSheet) {
      quizSheet = (QuizSheet) unit;
    } else {
      quizSheet = null;
    }

    final boolean ok;
    if (quizSheet != null) {
      // Only a QuizSheet unit for which io.realm.l0_2.Ca returns true goes on; any other unit, or
      // null, fails in the Initial phase.
      ok = io.realm.l0_2.Ca(quizSheet);
    } else {
      ok = false;
    }

    if (!ok) {
      unitDownloader.progress.setState(9);
      unitDownloader.fail(observer,
        new ActiveDownloadThrowable(DownloadPhase.Initial.INSTANCE));
    } else if (unitDownloader.unit == null) {
      unitDownloader.progress = new DownloadProgress(2, 0, null, 6);
      if (!unitDownloader.cancelled) {
        observer.b(unitDownloader.progress);
      }
      unitDownloader.progress.setState(9);
      unitDownloader.fail(observer,
        new ActiveDownloadThrowable(DownloadPhase.Cancelled.INSTANCE));
    } else {
      unitDownloader.progress.setState(4);
      if (!unitDownloader.cancelled) {
        observer.b(unitDownloader.progress);
      }
      // Otherwise the unit is fetched by unit id and course id on the io scheduler; both ids must
      // be non-null or checkNotNull throws. Listener and ErrorListener, each built on this
      // downloader and observer, take the success and error paths.
      final ContentApi contentApi = unitDownloader.contentApi;
      final Integer unitId = unitDownloader.unitId;
      Intrinsics.checkNotNull(unitId);

      final Integer courseId = unitDownloader.courseId;
      Intrinsics.checkNotNull(courseId);

      contentApi.getUnit(unitId, courseId).r(unitDownloader.schedulers.io()).y(
        new Listener(unitDownloader, observer, 6),
        new ErrorListener(unitDownloader, observer, 4), yl.a_2.c);
    }
  }

  @Override
  public void f(final sl.k_2 subscriber) {
    final CourseRepository repository = (CourseRepository) target;
    Intrinsics.checkNotNullParameter(repository, "this$0");

    // Builds the course list with a CourseListCopier over the repository, then emits it once and
    // completes, so the subscriber sees a single list.
    final List _sourcedCourses = (List) androidx.fragment.app.v0_2.z0(new CourseListCopier(repository));
    final dm.d_2.a_2 emitter = (dm.d_2.a_2) subscriber;
    emitter.b(_sourcedCourses);
    emitter.onComplete();
  }
}
