/*
 * Pushes the download of one unit to the front when a subscriber requests it immediately. On
 * subscribe, it ensures a download row exists for the unit and updates that row when the unit's
 * etag has changed. It then either treats a completed, current row as done, or moves or starts an
 * active download, flags it realtime and emits one Unit. The downloader's store, its active
 * download list and its update helpers are the shared state these steps act on.
 */
package app.course.download;

import kotlin.collections.CollectionsKt;

import download.ActiveDownload;

import app.entity.CourseUnitEntity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import app.util2.EventLogger;

import app.model3.Settings22;
import app.model3.Course;
import app.model3.Download;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import app.data.realm.CourseDetails;
import app.data.realm.Enrollment;
import app.data.realm.QuizSheet;

import offline.DownloadStates;

public final class RealtimeDownloadSubscriber implements ObservableOnSubscribe<Unit> {
    public final UnitContentDownloader downloader;
    public final int unitId;
    public final Course unit;
    public final int courseId;

    public RealtimeDownloadSubscriber(UnitContentDownloader downloader, int unitId, Course unit, int courseId) {
        this.downloader = downloader;
        this.unitId = unitId;
        this.unit = unit;
        this.courseId = courseId;
    }

    @Override
    public final void subscribe(ObservableEmitter<Unit> emitter) {
        UnitContentDownloader unitContentDownloader = this.downloader;
        int unitId = this.unitId;
        Course course = this.unit;
        int courseId = this.courseId;
        Intrinsics.checkNotNullParameter(unitContentDownloader, "this$0");
        Intrinsics.checkNotNullParameter(course, "$unit");
        EventLogger logger = unitContentDownloader.logger;
        StringBuilder builder = new StringBuilder()
                .append("\u23f0 Requesting download in realtime for: ")
                .append(unitId)
                .append(". ");
        String name = course.getName();
        logger.verbose(builder.append(name == null ? "" : name).toString(), "UnitContentDownloader");
        // The course unit comes from the course id and the quiz sheet from the unit id. If either
        // is missing, no row is looked up and the request ends on the no-status path below.
        CourseUnitEntity unitData = CollectionsKt.firstOrNull(unitContentDownloader.courseDb.loadCourseUnits(courseId));
        QuizSheet unitQuiz = CollectionsKt.firstOrNull(unitContentDownloader.courseDb.loadUnitsById(unitId));
        String currentEtag = null;
        Download oldStatus = null;
        if (unitData != null && unitQuiz != null) {
            Enrollment courseUnit = CollectionsKt.firstOrNull(unitContentDownloader.downloadDb.getByUnitId(unitId));
            // A new row is saved first and then read back from the store, so the rest of the
            // method works with the stored row rather than the in-memory one.
            if (courseUnit == null) {
                Download downloadStatus = unitContentDownloader.createUnitStatus(unitData, unitQuiz);
                unitContentDownloader.downloadDb.saveDownload(downloadStatus);
                oldStatus = CollectionsKt.firstOrNull(unitContentDownloader.downloadDb.getByUnitId(unitId));
            } else {
                Settings22 details = unitQuiz.getSettings();
                if (details != null) {
                    currentEtag = ((CourseDetails) details).getEtag();
                }
                // The row is changed only when the sheet has an etag that differs from the stored
                // one; a missing settings object or a null etag leaves the row untouched.
                if (currentEtag != null && !Intrinsics.areEqual(courseUnit.getEtag(), currentEtag)) {
                    FilePathUpdater filePathUpdater = new FilePathUpdater(currentEtag);
                    unitContentDownloader.downloadDb.updateStatus(courseUnit, filePathUpdater);
                    unitContentDownloader.updateDownloads();
                }
                oldStatus = CollectionsKt.firstOrNull(unitContentDownloader.downloadDb.getByUnitId(unitId));
            }
        }
        // Without a row, nothing is emitted to the subscriber.
        if (oldStatus == null) {
            Intrinsics.checkNotNullExpressionValue(emitter, "emitter");
            Intrinsics.checkNotNullParameter(UnitContentDownloader.DownloadErrorType.GENERAL.getCause(), "error");
            emitter.isDisposed();
        } else {
            // needsRefresh decides whether a completed row is stale. A completed row that is
            // current needs no download, so one Unit is emitted at once.
            boolean refresh = unitContentDownloader.needsRefresh(course, oldStatus);
            if (DownloadStates.isCompleted(oldStatus) && !refresh) {
                unitContentDownloader.updateDownloads();
                ObservableEmitter<Unit> createEmitter = emitter;
                createEmitter.onNext(Unit.INSTANCE);
                createEmitter.isDisposed();
            } else {
                // A stale completed row is first updated with StatusResetUpdater; downloading then
                // continues as it would for an unfinished row.
                if (DownloadStates.isCompleted(oldStatus) && refresh) {
                    unitContentDownloader.downloadDb.updateStatus(oldStatus, StatusResetUpdater.INSTANCE);
                    unitContentDownloader.updateDownloads();
                }
                // If the unit already has an active download, that download is moved to the front
                // and flagged realtime instead of a second one being started.
                ActiveDownload activeDownload = unitContentDownloader.moveToFront(unitId);
                if (activeDownload != null) {
                    activeDownload.setRealtime(true);
                    unitContentDownloader.updateDownloads();
                } else {
                    ActiveDownload startDownload;
                    try {
                        startDownload = unitContentDownloader.startDownload(oldStatus);
                    } catch (Throwable th) {
                        // If starting fails, the download list is updated and the method returns
                        // without emitting a Unit.
                        unitContentDownloader.updateDownloads();
                        Intrinsics.checkNotNullExpressionValue(emitter, "emitter");
                        emitter.isDisposed();
                        return;
                    }
                    startDownload.setRealtime(true);
                    // When the started download is not found in the active list and its phase is
                    // 7, it is removed by unit id and its row is marked completed; otherwise only
                    // the download list is updated.
                    if (unitContentDownloader.moveToFront(unitId) == null && startDownload.getProgress().getPhase() == 7) {
                        unitContentDownloader.removeByUnitId(unitId);
                        unitContentDownloader.downloadDb.updateStatus(oldStatus, StatusCompleteUpdater.INSTANCE);
                        unitContentDownloader.updateDownloads();
                    } else {
                        unitContentDownloader.updateDownloads();
                    }
                }
                // Every path that reaches this point, whether through an existing or a newly
                // started download, emits exactly one Unit.
                ObservableEmitter<Unit> createEmitter = emitter;
                createEmitter.onNext(Unit.INSTANCE);
                createEmitter.isDisposed();
            }
        }
    }
}
