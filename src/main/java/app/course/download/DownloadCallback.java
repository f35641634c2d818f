/*
 * Bundles several unrelated stream callbacks into one class. The kind chosen at construction
 * decides which branch of apply or accept runs and how the two captured objects, first and second,
 * are cast. apply serves as a mapping function: it loads download rows, turns a failed API call
 * into an error stream or runs a course search. accept serves as a side-effect consumer: it posts
 * progress, deletes files, resets network parameters or restores a domain snapshot. Callers must
 * pair each kind with objects of the types its branch expects, or the casts throw
 * ClassCastException.
 */
package app.course.download;

import branch.BranchResult;

import app.course.ZipResultMapper;

import app.courses.AuthRepositoryImpl;
import app.courses.CourseSearch;

import api.DomainManager;

import download.DownloadProgress;

import app.network.ErrorHandler;

import functions.Filter;
import functions.Mapper;

import intrinsics.Intrinsics;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;

import app.util2.EventLogger;

import app.network2.ApiCallAdapterFactory;
import app.network2.ApiException;
import app.network2.LogKoinComponent;

import okhttp3.Request;

import operators.CombinedObservable;

import reactive.Flow2;
import reactive.StreamEmitter;
import reactive.ValueEmitter;

import repository.CourseRepository;

import retrofit2.Call;

public final class DownloadCallback implements Filter, Mapper {
    // Selects which of the bundled callbacks runs
    public final int kind;
    /**
     * These are captured objects whose types depend on kind: for example, a CourseRepository and a
     * List of unit ids for kind 2 in apply, or a UnitDownloader and an emitter for kind 0 in
     * accept.
     */
    public final Object first;
    public final Object second;

    public DownloadCallback(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object apply(Object obj) throws IOException {
        // Kinds 2 and 4 have their own branches; any other kind reaches the course-search branch
        // and casts first to CourseSearch and second to String.
        switch (this.kind) {
            case 2: {
                CourseRepository courseRepository = (CourseRepository) this.first;
                List list = (List) this.second;
                Unit unit = (Unit) obj;
                Intrinsics.checkNotNullParameter(courseRepository, "this$0");
                Intrinsics.checkNotNullParameter(list, "$unitIds");
                // The incoming Unit only signals that the previous step finished; the result is
                // the download rows for the captured unit ids.
                return courseRepository.downloadDao.findByUnitIds(list);
            }
            case 4: {
                ApiCallAdapterFactory.ApiCallAdapter apiCallAdapter = (ApiCallAdapterFactory.ApiCallAdapter) this.first;
                Call call = (Call) this.second;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(apiCallAdapter, "this$0");
                Intrinsics.checkNotNullParameter(call, "$call");
                ErrorHandler errorHandler = apiCallAdapter.okHttpProvider;
                Intrinsics.checkNotNullExpressionValue(th, "it");
                // The error handler turns the throwable, together with the failed call's request,
                // into an ApiException. That exception is logged and returned as an error stream,
                // so downstream subscribers receive the mapped exception rather than the raw
                // throwable.
                Request request = call.request();
                Intrinsics.checkNotNullExpressionValue(request, "call.request()");
                ApiException handleError = errorHandler.handleError(th, request);
                EventLogger.Defaults.error((EventLogger) new LogKoinComponent().logLazy.getValue(), handleError, null, null, 6, null);
                return Flow2.error(handleError);
            }
            default: {
                CourseSearch courseSearch = (CourseSearch) this.first;
                String query = (String) this.second;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(courseSearch, "this$0");
                Intrinsics.checkNotNullParameter(query, "$query");
                // Both subscription and observation of the search happen on the background
                // scheduler, and the search result is combined with the list passed to apply
                // through ZipResultMapper.
                Flow2 flow = courseSearch.searchApi.search(query)
                        .subscribeOn(courseSearch.schedulers.background())
                        .observeOn(courseSearch.schedulers.background());
                ZipResultMapper zipResultMapper = new ZipResultMapper(list, 1);
                return new CombinedObservable<>(flow, zipResultMapper);
            }
        }
    }

    @Override
    public void accept(Object obj) {
        // Kinds 0, 1 and 3 have their own branches; any other kind is treated as the error
        // consumer that restores a domain snapshot.
        switch (this.kind) {
            case 0: {
                UnitDownloader unitDownloader = (UnitDownloader) this.first;
                ValueEmitter emitter = (StreamEmitter) this.second;
                Integer num = (Integer) obj;
                Intrinsics.checkNotNullParameter(unitDownloader, "this$0");
                Intrinsics.checkNotNullParameter(emitter, "$emitter");
                // On each tick the phase is set before the percent. Once the downloader is marked
                // finished, the shared progress object is still updated but no longer emitted.
                unitDownloader.progress.setPhase(11);
                DownloadProgress progress = unitDownloader.progress;
                Intrinsics.checkNotNullExpressionValue(num, "progress");
                progress.setProgressPercent(num);
                if (!unitDownloader.finished) {
                    emitter.onNext(unitDownloader.progress);
                }
                return;
            }
            case 1: {
                UnitContentDownloader unitContentDownloader = (UnitContentDownloader) this.first;
                String str = (String) this.second;
                Unit unit = (Unit) obj;
                Intrinsics.checkNotNullParameter(unitContentDownloader, "this$0");
                Intrinsics.checkNotNullParameter(str, "$folderName");
                // When the previous step completes, both the unit's folder and the shared
                // temp.html file are deleted.
                unitContentDownloader.fileManager.delete(str);
                unitContentDownloader.fileManager.delete("temp.html");
                return;
            }
            case 3: {
                DomainManager domainManager = (DomainManager) this.first;
                String str2 = (String) this.second;
                BranchResult branchResult = (BranchResult) obj;
                Intrinsics.checkNotNullParameter(domainManager, "this$0");
                // Network parameters for the captured key are reset only when the result reports
                // failure; a successful result leaves them unchanged.
                if (!branchResult.success) {
                    domainManager.networkParameters.reset(str2);
                }
                return;
            }
            default: {
                AuthRepositoryImpl.DomainSnapshot domainSnapshot = (AuthRepositoryImpl.DomainSnapshot) this.first;
                AuthRepositoryImpl authRepositoryImpl = (AuthRepositoryImpl) this.second;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(domainSnapshot, "$backup");
                Intrinsics.checkNotNullParameter(authRepositoryImpl, "this$0");
                // On any error, the backed-up domain state is written back into the domain manager
                // and the user credentials; the throwable itself is not inspected.
                domainSnapshot.restore(authRepositoryImpl.domainManager, authRepositoryImpl.userCredentials);
                return;
            }
        }
    }
}
