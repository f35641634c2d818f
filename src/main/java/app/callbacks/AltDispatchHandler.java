/*
 * Bundles unrelated reactive callbacks into one class. The int kind picks the branch and decides
 * how the untyped first and second values are cast, so an instance only works in the branches that
 * match the kind it was built with. apply fetches a cookie-carrying page for kind 2, runs a
 * repository write or query for kinds 5 and 6, and for every other kind turns a Throwable into a
 * logged ErrorResult. accept hands options or a bundle to a Presenter. onEvent either finishes or
 * fails a unit download, or passes an error to an HTML resource downloader.
 */
package app.callbacks;

import calls.Call;
import connection.RealCall;
import download.ActiveDownloadThrowable;
import download.DownloadPhase;
import app.course.download.HtmlResourceDownloader;
import app.course.download.UnitDownloader;
import errors.ErrorCodes;
import events.Functions;
import formats.Bundle;
import functions.Filter;
import functions.Mapper;
import app.network.ErrorHandler;
import http.HttpClient;
import http.Request;
import http.ResponseBody;
import kotlin.jvm.internal.Intrinsics;
import lang.Unit;
import app.util2.EventLogger;
import media.Options;
import app.domain.message.MessageFolder;
import app.network2.ApiCallAdapterFactory;
import app.network2.ApiException;
import app.network2.SessionKoinComponent;
import outcomes.ErrorResult;
import reactive.Emitter;
import reactive.Stream;
import app.repository.CourseRepository;
import app.repository.MessageRepository;
import results.OptionalResult;
import app.sync.CookieProvider;
import text.StringUtils;

import java.util.List;
import java.util.Objects;

public final class AltDispatchHandler implements Functions.Consumer, Mapper, Filter {
   /**
    * Branch selector read by every switch below; if kind does not match the types stored in first
    * and second, the casts fail with a ClassCastException when the callback runs.
    */
   public final int kind;
   public final Object first;
   public final Object second;

   public AltDispatchHandler(Object first, Object second, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public Object apply(Object input) throws Throwable {
      switch(this.kind) {
      case 2: {
         CookieProvider provider = (CookieProvider)this.first;
         String requestUrl = (String)this.second;
         OptionalResult opt = (OptionalResult)input;
         Intrinsics.checkNotNullParameter(provider, "this$0");
         // The counter lives on the shared provider and is bumped before the check, so with
         // maxAttempts of 3 the first three calls go ahead and the fourth throws
         // CookieParseException; every call counts, whatever its outcome.
         if (++provider.attempts > provider.maxAttempts) {
            throw new CookieProvider.CookieParseException();
         }

         // Adds a leading slash only when it is missing, so "courses" becomes "/courses" while
         // "/courses" is used unchanged before being appended to the base URL.
         String url = !StringUtils.startsWith(requestUrl, "/", false, 2) ? Intrinsics.stringPlus("/", requestUrl) : requestUrl;
         String fullUrl = Intrinsics.stringPlus(provider.networkParameters.getBaseUrl(), url);
         Request.Builder builder = new Request.Builder();
         // Tags the request with SKIP_REQUEST_AUTH under the Object.class key; the provider's
         // stored cookies are sent in the Cookie header set below.
         builder.tag(Object.class, "SKIP_REQUEST_AUTH");
         builder.url(fullUrl);
         builder.header("Cookie", provider.cookies);
         Request request = builder.build();
         HttpClient client = (HttpClient)provider.httpClient.getValue();
         // execute is synchronous, so this mapper blocks its thread until the server responds.
         ResponseBody body = ((RealCall)client.newCall(request)).execute().body;
         if (body == null) {
            Stream.just(null);
            throw null;
         }
         // The whole body is read as one string and handed to requestCookies, whose return value
         // becomes the mapped result.
         return provider.requestCookies(body.string());
      }
      case 5: {
         CourseRepository courses = (CourseRepository)this.first;
         List units = (List)this.second;
         Unit it = (Unit)input;
         Intrinsics.checkNotNullParameter(courses, "this$0");
         Intrinsics.checkNotNullParameter(units, "$units");
         // The incoming Unit only signals that the upstream step finished; the stored unit list is
         // inserted at that point and the DAO's result is returned.
         return courses.unitDao.insertAll(units);
      }
      case 6: {
         MessageRepository messages = (MessageRepository)this.first;
         MessageFolder folder = (MessageFolder)this.second;
         Unit it = (Unit)input;
         Intrinsics.checkNotNullParameter(messages, "this$0");
         Intrinsics.checkNotNullParameter(folder, "$folder");
         // Same pattern: once the upstream signals, the stored folder is queried and that query's
         // result is the mapped value.
         return messages.dbMessages.queryFolder(folder);
      }
      default: {
         ApiCallAdapterFactory.ApiCallAdapter adapter = (ApiCallAdapterFactory.ApiCallAdapter)this.first;
         Call call = (Call)this.second;
         Throwable it = (Throwable)input;
         Intrinsics.checkNotNullParameter(adapter, "this$0");
         Intrinsics.checkNotNullParameter(call, "$call");
         // The adapter's error handler converts the raw throwable, together with the failed call's
         // request, into an ApiException, which is logged and then returned wrapped in an
         // ErrorResult rather than thrown.
         ErrorHandler errorHandler = adapter.okHttpProvider;
         Intrinsics.checkNotNullExpressionValue(it, "it");
         Request request = call.request();
         Intrinsics.checkNotNullExpressionValue(request, "call.request()");
         ApiException exception = errorHandler.handleError(it, request);
         EventLogger.Defaults.error((EventLogger)(new SessionKoinComponent()).sessionLazy.getValue(), exception, null, null, 6, null);
         Objects.requireNonNull(exception, "throwable is null");
         return new ErrorResult(exception);
      }
      }
   }

   @Override
   public void accept(Object input) {
      // Kind 0 pushes options for the key; every other kind pushes a bundle instead.
      switch(this.kind) {
         case 0: {
            Presenter.Key key = (Presenter.Key)this.first;
            Options options = (Options)this.second;
            ((Presenter)input).setOptions(key, options);
            break;
         }
         default: {
            Presenter.Key key = (Presenter.Key)this.first;
            Bundle bundle = (Bundle)this.second;
            ((Presenter)input).setBundle(key, bundle);
         }
      }

   }

   @Override
   public void onEvent(Object input) {
      switch(this.kind) {
      case 3: {
         UnitDownloader downloader = (UnitDownloader)this.first;
         Emitter emitter = (Emitter)this.second;
         Throwable throwable = (Throwable)input;
         Intrinsics.checkNotNullParameter(downloader, "this$0");
         Intrinsics.checkNotNullParameter(emitter, "$emitter");
         // Only the CANCELLED code fails the download, after setting phase 9 and wrapping the
         // Initial phase in an ActiveDownloadThrowable; any other throwable, including null, falls
         // through to completeDownload.
         if (Intrinsics.areEqual(throwable, ErrorCodes.Codes.CANCELLED)) {
            downloader.progress.setPhase(9);
            DownloadPhase.Initial phase = DownloadPhase.Initial.INSTANCE;
            downloader.failWithError(emitter, new ActiveDownloadThrowable(phase));
         } else {
            downloader.completeDownload(emitter);
         }
         break;
      }
      default: {
         HtmlResourceDownloader downloader = (HtmlResourceDownloader)this.first;
         Emitter emitter = (Emitter)this.second;
         Throwable throwable = (Throwable)input;
         Intrinsics.checkNotNullParameter(downloader, "this$0");
         Intrinsics.checkNotNullParameter(emitter, "$emitter");
         // A null throwable is rejected here before reaching handleError.
         Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
         downloader.handleError(emitter, throwable);
      }
      }

   }
}
