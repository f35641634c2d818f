/*
 * Another kind-switched callback holder whose first and second values are cast per branch. apply
 * either turns a unit-loading result into the list of sessions to show, or recovers a failed
 * lookup with an already boxed value when a flag says results were processed. Unit-loading
 * successes are recorded in the presenter's state, and failures are reported to an error relay.
 * accept pushes attributes, a list or a span into a Presenter. run starts a unit download, and
 * subscribe emits the downloads found for a list of ids, then completes.
 */
package app.callbacks;

import androidx.fragment.app.v0_2;

import attrs.Attributes;
import collections.EmptyList;
import app.course.download.UnitDownloader;
import app.course.DownloadRepository;
import events.Functions;
import functions.Action;
import functions.Mapper;
import app.ilt.UnitPresenter;
import kotlin.jvm.internal.Intrinsics;
import lang.NoBranchMatchedException;
import observables.CreateObservable;
import reactive.Emitter;
import reactive.OnSubscribe;
import reactive.Subscriber;
import refs.ProcessingFlag;
import refs.ValueBox;
import relay.ErrorRelay;
import results.OptionalResult;
import spans.Span;

import java.util.List;

public final class DispatchHandler implements Functions.Consumer, Mapper, Action, OnSubscribe {
   public final int kind;
   public final Object first;
   public final Object second;

   public DispatchHandler(Object first, Object second, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public Object apply(Object input) throws Throwable {
      Object output;
      switch(this.kind) {
      case 3:
         ErrorRelay errors = (ErrorRelay)this.first;
         UnitPresenter presenter = (UnitPresenter)this.second;
         UnitPresenter.Result result = (UnitPresenter.Result)input;
         Intrinsics.checkNotNullParameter(presenter, "this$0");
         List sessions;
         if (result instanceof UnitPresenter.Result.Failure) {
            // A failure is reported on the relay but still produces a list. The stream keeps going
            // with the sessions last stored in state, or with an empty list if no unit info was
            // ever stored.
            errors.onError(((UnitPresenter.Result.Failure)result).error);
            UnitPresenter.UnitInfo unitInfo = presenter.state.unitInfo;
            if (unitInfo == null) {
               sessions = null;
            } else {
               sessions = unitInfo.sessions;
            }

            if (sessions == null) {
               sessions = EmptyList.INSTANCE;
            }
         } else {
            if (!(result instanceof UnitPresenter.Result.Success)) {
               // Any Result subtype other than Failure and Success ends here with
               // NoBranchMatchedException.
               throw new NoBranchMatchedException();
            }

            // Stores the new unitInfo on the presenter's state before reading its sessions, so a
            // later failure can fall back to it.
            sessions = (presenter.state.unitInfo = ((UnitPresenter.Result.Success)result).unitInfo).sessions;
         }
         output = sessions;
         break;
      default:
         ProcessingFlag dbReturnedResults = (ProcessingFlag)this.first;
         ValueBox message = (ValueBox)this.second;
         Throwable it = (Throwable)input;
         Intrinsics.checkNotNullParameter(dbReturnedResults, "$dbReturnedResults");
         Intrinsics.checkNotNullParameter(message, "$message");
         // The error is swallowed only when the flag shows the database already produced results;
         // then the boxed message is emitted in an OptionalResult, otherwise the original
         // throwable is rethrown unchanged.
         if (dbReturnedResults.processed) {
            output = new OptionalResult<>(message.value);
         } else {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            throw it;
         }
      }

      return output;
   }

   @Override
   public void accept(Object input) {
      switch(this.kind) {
      case 0:
         Presenter.Key attributesKey = (Presenter.Key)this.first;
         Attributes attributes = (Attributes)this.second;
         Presenter presenter = (Presenter)input;
         presenter.setAttributes(attributesKey, attributes);
         // Attributes are applied twice for the same key, once directly and once at index 1.
         presenter.setAttributesAt(attributesKey, 1, attributes);
         break;
      case 1:
         Presenter.Key listKey = (Presenter.Key)this.first;
         List items = (List)this.second;
         ((Presenter)input).showList(listKey, items);
         break;
      default:
         Presenter.Key spanKey = (Presenter.Key)this.first;
         Span span = (Span)this.second;
         Presenter target = (Presenter)input;
         target.bindSpan(spanKey, span);
         // The span is bound as a whole, then again by its slot, start offset, end offset and
         // flags.
         target.bindRange(spanKey, span.slot, span.startOffset, span.endOffset, span.flags);
      }

   }

   @Override
   public void run() {
      UnitDownloader downloader = (UnitDownloader)this.first;
      Emitter emitter = (Emitter)this.second;
      Intrinsics.checkNotNullParameter(downloader, "this$0");
      Intrinsics.checkNotNullParameter(emitter, "$emitter");
      downloader.prepareAndDownload(emitter);
   }

   @Override
   public void subscribe(Subscriber subscriber) {
      DownloadRepository repository = (DownloadRepository)this.first;
      List ids = (List)this.second;
      Intrinsics.checkNotNullParameter(repository, "this$0");
      Intrinsics.checkNotNullParameter(ids, "$ids");
      // The downloads are looked up synchronously inside subscribe, so the work runs on whichever
      // thread subscribes.
      List downloads = (List)v0_2.z0(new DownloadRepository.FindDownloadsByUnits(repository, ids));
      // The subscriber must be a CreateEmitter for this cast to succeed; it receives exactly one
      // list, then completion.
      CreateObservable.CreateEmitter emitter = (CreateObservable.CreateEmitter)subscriber;
      emitter.onNext(downloads);
      emitter.onComplete();
   }
}
