/*
 * Holds two untyped values whose types depend on which method is called, with no kind field. apply
 * finishes a login attempt in a LoginFragment, accept binds mapping settings to a Presenter, and
 * onEvent turns a download percentage into a progress update.
 */
package app.callbacks;

import android.os.Build;
import android.view.autofill.AutofillManager;

import compat.ContextCompat;
import download.DownloadProgress;
import app.course.download.UnitDownloader;
import events.Functions;
import functions.Filter;
import functions.Mapper;
import kotlin.jvm.internal.Intrinsics;
import lang.Unit;
import app.login.LoginFragment;
import mapping.MappingSettings;
import reactive.Emitter;
import reactive.ValueSink;
import app.session2.DomainResult;

public final class PairHandler implements Functions.Consumer, Mapper, Filter {
   public final Object first;
   public final Object second;

   public PairHandler(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public Object apply(Object input) {
      LoginFragment fragment = (LoginFragment)this.first;
      DomainResult res = (DomainResult)this.second;
      Unit it = (Unit)input;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(res, "$res");
      // AutofillManager exists only from API 26, so older devices skip committing the form; a
      // missing manager is skipped as well.
      if (Build.VERSION.SDK_INT >= 26) {
         LoginFragment.Companion companion = LoginFragment.Companion;
         AutofillManager autofillManager = ContextCompat.getSystemService(fragment.getBinding().formView.getContext(), AutofillManager.class);
         if (autofillManager != null) {
            autofillManager.commit();
         }
      }

      // The login error is shown and the view model updated before the same DomainResult is passed
      // on unchanged.
      LoginFragment.showLoginError(fragment, res);
      fragment.getViewModel().setValue(res);
      return res;
   }

   @Override
   public void accept(Object input) {
      Presenter.Key key = (Presenter.Key)this.first;
      MappingSettings settings = (MappingSettings)this.second;
      ((Presenter)input).bindSettings(key, settings);
   }

   @Override
   public void onEvent(Object input) {
      UnitDownloader downloader = (UnitDownloader)this.first;
      ValueSink emitter = (Emitter)this.second;
      Integer progress = (Integer)input;
      Intrinsics.checkNotNullParameter(downloader, "this$0");
      Intrinsics.checkNotNullParameter(emitter, "$emitter");
      // Each percentage sets phase 6 and the percent on the shared progress object, which is
      // emitted only while the downloader is not finished. A null percentage is rejected before it
      // is stored.
      downloader.progress.setPhase(6);
      DownloadProgress downloadProgress = downloader.progress;
      Intrinsics.checkNotNullExpressionValue(progress, "progress");
      downloadProgress.setProgressPercent(progress);
      if (!downloader.finished) {
         emitter.onNext(downloader.progress);
      }

   }
}
