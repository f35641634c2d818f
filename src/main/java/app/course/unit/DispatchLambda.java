/*
 * Bundles many small reactive callbacks into one class that picks its behaviour from the integer
 * kind given at construction, with the two captured values held in obj1 and obj2. The apply method
 * turns an upstream value into a result or a follow-up stream for kinds 0, 2, 3, 7, 8, 9 and 10,
 * and any other kind computes a weighted percentage. onError reacts to a stream failure for kind 4
 * and otherwise. subscribe produces values into a flow emitter for kind 1 and otherwise. Each
 * branch casts obj1 and obj2 to the types it expects, so a caller must pair a kind with matching
 * objects and must call the interface method whose switch handles that kind.
 */
package app.course.unit;

import android.net.Uri;

import app.media.AnswerAnalysisRenderer;
import app.media.DrawableSelector;
import androidx.fragment.app.v0_2;
import androidx.lifecycle.d_2;
import app.callbacks.AltDispatchHandler;
import collections.EmptyList;
import collections.ListUtils;
import com.ixnolor.android.core.platform.data.entities.generated.message.MessagesResponseJson;
import app.audio.recorder.SourceLoader;
import app.audio.recorder.TextProvider;
import courses.CourseDetails;
import app.progress.CourseProgressKt;
import download.ActiveDownloadThrowable;
import download.DownloadContext;
import download.DownloadPhase;
import app.course.download.HtmlResourceDownloader;
import app.course.download.UnitDownloader;
import entities.RecentSearchDb;
import functions.ErrorConsumer;
import functions.Mapper;
import io.realm.Realm;
import io.realm.o0_2;
import lang.Unit;
import locale.LocaleUtils2;
import mappers.MappingFunction;
import app.domain.message.MessageFolder;
import app.util.MiscUtils;
import operators.CreateFlow;
import operators.JustObservable;
import operators.MappedObservable;
import reactive.Emitter;
import reactive.Flow2;
import reactive.FlowEmitter;
import reactive.FlowOnSubscribe;
import refs.AnswerWeights;
import refs.CourseHolder;
import repository.CourseRepository;
import app.repository.MessageRepository;
import koin.android.AndroidInstanceResolver;
import result.OptionalResult;
import runtime.Intrinsics;
import app.courses.CourseSearch;
import app.session2.InitiateTestResult;
import remote.LoadState;
import app.rx.ObservableStream;
import strings.StringAppender;
import app.util2.EventLogger;
import app.util2.TextCodecKt;
import app.sync.UnitContentLoader;
import text.StringsKt;
import content.types.ContentTypeResolver;
import app.model3.AccessState;
import app.model3.AuthError;
import app.model3.CompletionState;
import app.model3.ContentType;
import app.model3.Course;
import app.model3.Settings22;
import app.model3.Versioned;
import util.ActivityUtils;
import app.ixtador.HtmlUnitLoader;
import writers.CourseWriter;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DispatchLambda implements Mapper, FlowOnSubscribe, ErrorConsumer {

    /**
     * First captured value. Its runtime type depends on kind, for example the event for kind 0 or
     * the unit downloader for kind 4; a mismatched type fails at the cast.
     */
    public final Object obj1;
    /**
     * Second captured value, cast alongside obj1 in each branch.
     */
    public final Object obj2;

    /**
     * Read by all three switches; it is final, so one instance serves a single kind for its
     * lifetime.
     */
    public final int kind;

    public DispatchLambda(Object obj, Object obj2, int kind) {
        this.kind = kind;

        this.obj1 = obj;
        this.obj2 = obj2;
    }

    @Override
    public Object apply(Object obj) {
        // Declared here but assigned only in kind 10, where it holds the course settings' active
        // flag or null.
        Boolean active;
        switch (kind) {
            case 0: {
                UnitContainerPresenter.UnitEvent completionInfo = (UnitContainerPresenter.UnitEvent) obj1;
                UnitContainerPresenter presenter = (UnitContainerPresenter) obj2;

                Boolean proceed = (Boolean) obj;
                Intrinsics.checkNotNullParameter(completionInfo, "$completionInfo");
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                // A false flag short-circuits to a sheet result marked false without touching the
                // task. A true flag connects the presenter's task to a one-item stream of the
                // event id and maps its output with MappingFunction kind 7, which carries the
                // event.
                return !proceed ? new JustObservable(new UnitContainerPresenter.SheetResult(completionInfo, false)) : new MappedObservable(presenter.task.connect(new ObservableStream(new JustObservable(completionInfo.id), AndroidInstanceResolver.instance)), new MappingFunction(completionInfo, 7));
            }
            case 2: {
                AnswerAnalysisRenderer renderer = (AnswerAnalysisRenderer) obj1;
                Course unit = (Course) obj2;

                List results = (List) obj;
                Intrinsics.checkNotNullParameter(renderer, "this$0");
                Intrinsics.checkNotNullParameter(unit, "$unit");
                Intrinsics.checkNotNullExpressionValue(results, "results");
                Settings22 settings = unit.getSettings();
                // Correct answers are filtered out only when settings exist and isHidden is
                // exactly TRUE. Null settings or a null flag keep every result.
                if (settings != null ? Intrinsics.areEqual(settings.isHidden(), Boolean.TRUE) : false) {
                    // Keep only the results that are not correct.
                    ArrayList new_results = new ArrayList();
                    for (Object result : results) {
                        if (!((AnswerAnalysisRenderer.ValidationResult) result).isCorrect) {
                            new_results.add(result);
                        }
                    }
                    results = new_results;
                }

                // An empty list, whether from the start or after filtering, fails the flow with
                // the empty-failure instance, so no page is built.
                if (results.isEmpty()) {
                    return Flow2.failed(SourceLoader.LoadFailure.EmptyFailure.INSTANCE);
                }
                // Concatenates each result's rendering, as transformed by the DrawableSelector
                // instance, with an empty separator. This forms the report body placed below the
                // navbar.
                String report = ListUtils.joinToString$default(results, "", null, null, 0, null, DrawableSelector.instance, 30);

                Settings22 testSettings = unit.getSettings();
                // Links get correct or incorrect colouring only for test units whose settings have
                // isPublic exactly TRUE. Every other unit uses the neutral class.
                boolean colorLinks = ContentTypeResolver.getType(unit) == ContentType.test && (testSettings != null ? Intrinsics.areEqual(testSettings.isPublic(), Boolean.TRUE) : false);
                StringBuilder html = new StringBuilder().append("\n<!DOCTYPE html>\n<html dir=\"");
                // The dir attribute follows the locale's text direction, so right-to-left locales
                // lay the page out mirrored.
                html.append(LocaleUtils2.isRtl() ? "rtl" : "ltr");
                html.append("\">\n  <head>\n    ");
                html.append(renderer.htmlConstants.getTag());
                html.append("\n    ");
                html.append(renderer.htmlConstants.getIcon());
                html.append("\n    <style>\n      ");
                html.append(renderer.htmlConstants.getHelpText());
                html.append("\n    </style>\n  </head>\n  <body>\n    <div class=\"container-navbar\">\n      <div class=\"navbar\">\n        ");
                // Surveys get an empty spacer of navbar height instead of a score. Other units
                // show the score, coloured by whether completion is completed. A null score prints
                // 0; otherwise the value is cast to float and truncated toward zero, so 87.9 shows
                // as 87%.
                html.append(ContentTypeResolver.getType(unit) == ContentType.survey ? "<span style=\"line-height:52px !important;padding:0 5px\"></span>" : new StringBuilder().append("\n<span class=\"score ").append(renderer.getResultColorClass(unit.getCompletion() == CompletionState.completed)).append("\">\n    ").append(unit.getScore() == null ? "0" : (Object) Integer.valueOf((int) (float) unit.getScore())).append("%\n</span>\n").toString());
                html.append("\n        ");
                Iterator<AnswerAnalysisRenderer.ValidationResult> it = results.iterator();
                String links = "";
                while (it.hasNext()) {
                    AnswerAnalysisRenderer.ValidationResult next = it.next();
                    String className = colorLinks ? renderer.getResultColorClass(next.isCorrect) : "color-neutral";
                    // Each link targets the zero-based index but shows a one-based label, so index
                    // 0 links to #0 and reads 1. Links appear in result order.
                    links = links + "<a class=\"" + className + "\" href=\"#" + next.index + "\">" + (next.index + 1) + "</a>";
                }
                // The links close the navbar, and the joined report fills the report container.
                // The whole page is emitted as a single-value flow.
                return Flow2.just(html.append(links).append("\n      </div>\n    </div>\n    <div class=\"container-report\">\n      ").append(report).append("\n    </div>\n  </body>\n</html>\n").toString());
            }
            case 3: {
                CourseHolder holder = (CourseHolder) obj1;
                UnitContentLoader loader = (UnitContentLoader) obj2;

                AccessState status = (AccessState) obj;
                Intrinsics.checkNotNullExpressionValue(status, "status");
                // restricted is true for Pending or when v0_2.D0 accepts the status. Only a
                // restricted status is rechecked against the course.
                boolean restricted = v0_2.D0(status) || Intrinsics.areEqual(status, AccessState.Pending.INSTANCE);
                CourseDetails course = (CourseDetails) holder.course;
                // With no course in the holder, or an unrestricted status, the incoming status
                // passes through unchanged.
                if (course == null || !restricted) {
                    return new JustObservable(status);
                }
                // The checks run in order: available beats expired, expired beats not yet started,
                // and a started course that is neither available nor expired ends as Failed.
                if (CourseProgressKt.isAvailable(course)) {
                    return new JustObservable(AccessState.Available.INSTANCE);
                } else if (CourseProgressKt.isExpired(course)) {
                    return new JustObservable(new AccessState.CourseAccessExpired(course.getRange()));
                } else if (!CourseProgressKt.isStarted(course)) {
                    return new JustObservable(new AccessState.CourseAccessPendingStart(course.getRange()));
                } else {
                    return new JustObservable(AccessState.Failed.INSTANCE);
                }
            }
            case 7: {
                CourseRepository courseRepository = (CourseRepository) obj1;
                LoadState result = (LoadState) obj2;

                Unit done = (Unit) obj;
                Intrinsics.checkNotNullParameter(courseRepository, "this$0");
                Intrinsics.checkNotNullParameter(result, "$result");
                // Clears the syncing flag when the signal arrives, then returns the load state
                // captured when this callback was built; the incoming Unit is not used.
                courseRepository.unitsSyncing = false;
                return result;
            }
            case 8: {
                MessageRepository messageRepository = (MessageRepository) obj1;
                MessageFolder folder = (MessageFolder) obj2;

                MessagesResponseJson messagesResponse = (MessagesResponseJson) obj;
                Intrinsics.checkNotNullParameter(messageRepository, "this$0");
                Intrinsics.checkNotNullParameter(folder, "$folder");
                List messages = messagesResponse.getMessages();
                // A response without a messages list is treated as empty, so the save and its
                // follow-up still run.
                if (messages == null) {
                    messages = EmptyList.INSTANCE;
                }
                // stripHtml is applied to the list before it is saved, and its return value is not
                // used.
                messageRepository.stripHtml(messages);
                // After saving to the folder, the next step is built by AltDispatchHandler kind 6
                // with the same repository and folder.
                return messageRepository.dbMessages.saveMessages(messages, folder).flatMap(new AltDispatchHandler(messageRepository, folder, 6), false, Integer.MAX_VALUE);
            }
            case 9: {
                String query = (String) obj1;
                CourseSearch courseSearch = (CourseSearch) obj2;

                // The incoming flag is not read; any emission triggers recording the query.
                Boolean done = (Boolean) obj;
                Intrinsics.checkNotNullParameter(query, "$query");
                Intrinsics.checkNotNullParameter(courseSearch, "this$0");
                // Builds a recent-search record for the query, typed with the unified context's
                // string form and stamped with the current time.
                RecentSearchDb recentSearchDb = new RecentSearchDb();
                recentSearchDb.query = query;
                DownloadContext type = DownloadContext.UNIFIED;
                Intrinsics.checkNotNullParameter(type, "value");
                recentSearchDb.type = type.toString();
                recentSearchDb.timestamp = ActivityUtils.now();
                // The new record goes at index 0 of a mutable list built from the cache, and that
                // list becomes the cache, so the newest search comes first. The record is then
                // inserted through the recent-searches repository, whose result is returned.
                List mutableList = ListUtils.toMutableList(courseSearch.courseCache);
                mutableList.add(0, recentSearchDb);
                courseSearch.courseCache = mutableList;
                return courseSearch.recentSearchesRepository.insert(recentSearchDb);
            }
            case 10: {
                Versioned test = (Versioned) obj1;
                OptionalResult errorResult = (OptionalResult) obj2;

                OptionalResult courseResult = (OptionalResult) obj;
                Intrinsics.checkNotNullParameter(test, "$test");
                String value = test.getValue();
                // A null test value is treated as empty, and an empty value skips the override
                // entirely.
                String value2 = value != null ? value : "";
                boolean condition = value2.length() > 0;
                // The error becomes unknown only with a non-empty test value and a course whose
                // settings have isActive exactly TRUE. A missing course, missing settings or a
                // null flag keeps the captured error.
                if (condition) {
                    Course course = (Course) courseResult.value;
                    if (course != null) {
                        Settings22 courseSettings = course.getSettings();
                        if (courseSettings != null) {
                            active = courseSettings.isActive();
                        } else {
                            active = null;
                        }
                        condition = Intrinsics.areEqual(active, Boolean.TRUE);
                    } else {
                        condition = false;
                    }
                    if (condition) {
                        return new InitiateTestResult(AuthError.unknown, (Course) courseResult.value);
                    }
                }

                // Pairs the error held in errorResult with the upstream course, which may be null.
                return new InitiateTestResult((AuthError) errorResult.value, (Course) courseResult.value);
            }
            default: {
                AnswerWeights totalWeight = (AnswerWeights) obj1;
                AnswerWeights answersWeight = (AnswerWeights) obj2;

                Unit it = (Unit) obj;
                Intrinsics.checkNotNullParameter(totalWeight, "$totalWeight");
                Intrinsics.checkNotNullParameter(answersWeight, "$answersWeight");
                // Percentage of answered weight over total weight: 3 of 4 gives 3 * 100 / 4 =
                // 75.0. A total of zero or less returns 0.0, so no division by zero happens.
                return totalWeight.value > 0 ? (answersWeight.value * 100.0f) / totalWeight.value : 0.0f;
            }
        }
    }

    @Override
    public void onError(Object obj) {
        switch (kind) {
            case 4: {
                UnitDownloader downloader = (UnitDownloader) this.obj1;
                Emitter emitter = (Emitter) this.obj2;

                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(downloader, "this$0");
                Intrinsics.checkNotNullParameter(emitter, "$emitter");
                // Progress is set to state 9 first, then the emitter is failed with an
                // ActiveDownloadThrowable for the Completed phase; the incoming error is not
                // forwarded.
                downloader.progress.setState(9);
                downloader.failWithError(emitter, new ActiveDownloadThrowable(DownloadPhase.Completed.INSTANCE));
                return;
            }
            default: {
                HtmlResourceDownloader htmlDownloader = (HtmlResourceDownloader) obj1;
                Emitter emitter = (Emitter) obj2;

                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(htmlDownloader, "this$0");
                Intrinsics.checkNotNullParameter(emitter, "$emitter");
                // advance is called with the same emitter, so the HTML downloader moves on rather
                // than failing that emitter.
                htmlDownloader.advance(emitter);
                return;
            }
        }
    }

    @Override
    public void subscribe(FlowEmitter subscriber) {
        switch (kind) {
            case 1: {
                HtmlUnitLoader.UnitInfo unitInfo = (HtmlUnitLoader.UnitInfo) obj1;
                HtmlUnitLoader unitLoader = (HtmlUnitLoader) obj2;

                Intrinsics.checkNotNullParameter(unitInfo, "$unitInfo");
                Intrinsics.checkNotNullParameter(unitLoader, "this$0");
                String html = unitInfo.html;
                File file = unitInfo.unitPathFile;
                // Inline HTML and its folder are used when both are set. Otherwise a local file
                // supplies both, with its parent as the folder. A read failure is logged and
                // leaves the values as they were, so the code may fall through to the remote URL.
                if (html == null || file == null) {
                    File localFile = unitInfo.localFile;
                    if (localFile != null) {
                        try {
                            html = d_2.K(localFile, null, 1);
                            file = localFile.getParentFile();
                        } catch (Throwable error) {
                            EventLogger.Defaults.error(unitLoader.log, error, Intrinsics.stringPlus("Could not read local HTML file: ", localFile.getPath()), null, 4, null);
                        }
                    }
                }
                // Each path below sets unitLoader.state.url to the value it emits, so the loader
                // state matches the emission.
                URL url = unitInfo.url;
                if (html != null && file != null) {
                    TextProvider textProvider = unitLoader.htmlConstants;
                    Intrinsics.checkNotNullParameter(textProvider, "htmlConstants");

                    TextCodecKt.findGroup(html, "<iframe.+?src=[\"'](.+?)[\"'].*", 1, null, 0, 0, 28);

                    // Case-insensitive search for the opening head tag. The label from
                    // getLabel(true) is spliced in right after the tag's six characters, so a tag
                    // at index 20 splits the page at 26.
                    int headIndex = StringsKt.indexOf$default((CharSequence) html, "<head>", 0, true, 2);
                    if (headIndex > -1) {
                        int length = headIndex + 6;
                        String substring = html.substring(0, length);
                        Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                        String substring2 = html.substring(length);
                        Intrinsics.checkNotNullExpressionValue(substring2, "(this as java.lang.String).substring(startIndex)");

                        html = StringAppender.concat(substring, textProvider.getLabel(true), substring2);
                    } else {
                        // A page without a head tag is passed whole to getHint, and the result
                        // replaces the HTML.
                        html = textProvider.getHint(html);
                    }
                    String path = file.getPath();
                    Intrinsics.checkNotNullExpressionValue(path, "unitPathFile.path");
                    String separator = File.pathSeparator;
                    Intrinsics.checkNotNullExpressionValue(separator, "pathSeparator");
                    // The patched page is written as temp.html inside the unit folder. mkdirs runs
                    // first so the folder exists, and a write failure is only logged.
                    File tempFile = new File(Intrinsics.stringPlus(StringsKt.removeSuffix(path, separator), "/temp.html"));
                    try {
                        file.mkdirs();
                        d_2.m0(tempFile, html, null, 2);
                    } catch (Throwable error) {
                        EventLogger.Defaults.error(unitLoader.log, error, Intrinsics.stringPlus("Cannot write HTML temp file: ", tempFile), null, 4, null);
                    }
                    URL baseUrl = unitInfo.baseUrl;
                    // When a base URL exists, temp.html is resolved against it and emitted, taking
                    // precedence over a local file URL. If resolution throws, an empty result is
                    // emitted with no fallback to the file URL.
                    if (baseUrl != null) {
                        try {
                            URL launcherUrl = MiscUtils.resolveUrl(baseUrl, "/temp.html");
                            unitLoader.state.url = launcherUrl;
                            ((CreateFlow.Sink) subscriber).onNext(new OptionalResult(launcherUrl));
                            return;
                        } catch (Throwable error) {
                            EventLogger.Defaults.error(unitLoader.log, error, "Could not create launcherUrl.", null, 4, null);
                            unitLoader.state.url = null;
                            ((CreateFlow.Sink) subscriber).onNext(new OptionalResult(null));
                            return;
                        }
                    }
                    URL fileUrl;
                    try {
                        // Without a base URL, the temp file's absolute path becomes a file URI and
                        // then a URL. If that throws, an empty result is emitted.
                        fileUrl = new URL(Uri.fromFile(new File(tempFile.getAbsolutePath())).toString());
                    } catch (Throwable error) {
                        EventLogger.Defaults.error(unitLoader.log, error, Intrinsics.stringPlus("Could not create URL from tempHtmlFile: ", tempFile) + '.', null, 4, null);
                        unitLoader.state.url = null;
                        ((CreateFlow.Sink) subscriber).onNext(new OptionalResult(null));
                        return;
                    }
                    unitLoader.state.url = fileUrl;
                    ((CreateFlow.Sink) subscriber).onNext(new OptionalResult(fileUrl));
                    return;
                }
                // With no usable HTML, a remote URL is emitted as-is. With none of the three
                // sources, a warning is logged and an empty result emitted.
                if (url != null) {
                    unitLoader.state.url = url;
                    ((CreateFlow.Sink) subscriber).onNext(new OptionalResult(url));
                    return;
                } else {
                    unitLoader.log.warn(Intrinsics.stringPlus("No HTML, local file, or remote URL provided for Web Unit. Unit info: ", unitInfo), null);
                    unitLoader.state.url = null;
                    ((CreateFlow.Sink) subscriber).onNext(new OptionalResult(null));
                    return;
                }
            }
            default: {
                CourseWriter writer = (CourseWriter) obj1;
                DownloadContext context = (DownloadContext) obj2;

                Intrinsics.checkNotNullParameter(writer, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                v0_2.b0("Tried to perform Realm write on the Main Thread!");
                // Opens the default Realm instance, which is closed after both branches.
                Realm defaultInstance = Realm.N();
                Intrinsics.checkNotNullExpressionValue(defaultInstance, "realm");
                // When u() is true the write runs without beginning a transaction here. Otherwise
                // this branch begins one itself and commits or cancels it.
                if (defaultInstance.u()) {
                    try {
                        // The collection from e() on the write result is passed to
                        // closeAllRealmObjects. Its non-emptiness is then emitted as the Boolean
                        // before completing. If anything throws, it is caught, and the subscriber
                        // gets neither a value nor completion.
                        o0_2 findAll = CourseWriter.write$default(writer, defaultInstance, context, null, 2).e();
                        MiscUtils.closeAllRealmObjects(findAll);
                        ((CreateFlow.Sink) subscriber).onNext(Boolean.valueOf(!findAll.isEmpty()));
                        ((CreateFlow.Sink) subscriber).onComplete();
                    } catch (Throwable error) {
                    }
                    v0_2.K(defaultInstance);
                } else {
                    defaultInstance.c();
                    // c() is called before each transaction call on the handle n: begin, commit
                    // and cancel.
                    defaultInstance.n.beginTransaction();
                    try {
                        o0_2 findAll2 = CourseWriter.write$default(writer, defaultInstance, context, null, 2).e();
                        MiscUtils.closeAllRealmObjects(findAll2);
                        ((CreateFlow.Sink) subscriber).onNext(Boolean.valueOf(!findAll2.isEmpty()));
                        ((CreateFlow.Sink) subscriber).onComplete();
                        // The value and completion are emitted before the commit, so a subscriber
                        // sees the result even if the commit then throws; that error is caught.
                        try {
                            defaultInstance.c();
                            defaultInstance.n.commitTransaction();
                        } catch (Throwable commitError) {
                        }
                        v0_2.K(defaultInstance);
                    } catch (Throwable error) {
                        // On failure the transaction is cancelled only if u() still reports true,
                        // and any error from cancelling is caught.
                        if (defaultInstance.u()) {
                            try {
                                defaultInstance.c();
                                defaultInstance.n.cancelTransaction();
                            } catch (Throwable cancelError) {
                            }
                            v0_2.K(defaultInstance);
                        }
                    }
                }
                // close runs after either branch, and any error it throws is caught, so subscribe
                // returns normally.
                try {
                    defaultInstance.close();
                } catch (Throwable error) {
                }
                return;
            }
        }
    }
}
