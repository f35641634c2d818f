/*
 * Receives the existing download statuses and creates new statuses for the requested units of a
 * course that are not already pending or running. It loads the course's units and the quiz sheets
 * for the unit ids, and builds a status for each sheet unless a non-completed status already
 * exists for that unit. It then saves the new statuses and either enqueues the units or refreshes
 * the existing downloads.
 */
package app.course.download;

import kotlin.collections.CollectionsKt;

import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitDownloadStatusJson;

import app.entity.CourseUnitEntity;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.model3.Course;
import app.model3.Download;

import app.data.realm.QuizSheet;

import app.model3.DownloadState;

public final class EnqueueUnitsConsumer implements Consumer {
    public final UnitContentDownloader downloader;
    public final int courseId;
    public final List unitIds;

    public EnqueueUnitsConsumer(UnitContentDownloader downloader, int courseId, List unitIds) {
        this.downloader = downloader;
        this.courseId = courseId;
        this.unitIds = unitIds;
    }

    @Override
    public final void accept(Object obj) {
        boolean newDownloadAdded;
        UnitContentDownloader downloader = this.downloader;
        int courseId = this.courseId;
        List unitIds = this.unitIds;
        List existingStatuses = (List) obj;
        Intrinsics.checkNotNullParameter(downloader, "this$0");
        Intrinsics.checkNotNullParameter(unitIds, "$unitIds");
        List<CourseUnitEntity> downloadCourseData = downloader.courseDb.loadCourseUnits(courseId);
        List<QuizSheet> quizzesForUnits = downloader.courseDb.loadQuizSheets(unitIds);
        CourseUnitEntity courseUnitEntity = CollectionsKt.firstOrNull(downloadCourseData);
        // A missing course unit or an empty sheet list stops the whole call after a warning, so
        // nothing is saved, enqueued or refreshed.
        if (courseUnitEntity == null || quizzesForUnits.isEmpty()) {
            downloader.logger.warn("\u26d4 No course or units were found for `enqueueUnits`. This should never happen.", "UnitContentDownloader");
            return;
        }
        Intrinsics.checkNotNullExpressionValue(existingStatuses, "existingStatuses");
        List enqueuedItems = CollectionsKt.toMutableList((java.util.Collection) existingStatuses);
        ArrayList newStatuses = new ArrayList();
        Iterator<QuizSheet> it = quizzesForUnits.iterator();
        while (it.hasNext()) {
            Course unitData = it.next();
            // Only the first existing status whose index equals the unit id is examined; any later
            // duplicates for the same unit are ignored.
            Iterator it2 = existingStatuses.iterator();
            String previous = null;
            boolean skip = false;
            // set when an existing completed status of this unit gets replaced
            boolean replacesCompleted = false;
            while (it2.hasNext()) {
                Download download = (Download) it2.next();
                if (unitData.getId() != download.getIndex()) {
                    continue;
                }
                // A completed status is replaced by a fresh one that reuses its name. Any other
                // state means the unit is already in progress, so it gets no new status.
                if (download.getState() == DownloadState.completed) {
                    previous = download.getName();
                    replacesCompleted = true;
                } else {
                    skip = true;
                }
                break;
            }
            // Example: existing statuses are unit 5 completed with name "u5" and unit 6 running,
            // and sheets exist for units 5, 6 and 7. Unit 5 gets a new status named "u5" with the
            // flag true, unit 6 gets none, and unit 7 gets one with the flag false.
            if (!skip) {
                Download download2 = downloader.createUnitStatus(courseUnitEntity, unitData);
                ((UnitDownloadStatusJson) download2).setSupportsDownloadableContent(replacesCompleted);
                if (previous != null) {
                    download2.setName(previous);
                }
                enqueuedItems.add(download2);
                newStatuses.add(download2);
            }
        }
        // All new statuses are saved to the download store before the enqueue step below runs.
        if (newStatuses.isEmpty()) {
            newDownloadAdded = false;
        } else {
            newDownloadAdded = true;
            Iterator it3 = newStatuses.iterator();
            while (it3.hasNext()) {
                downloader.downloadDb.saveDownload((Download) it3.next());
            }
        }
        String str = "*** INITIALIZED NEW STATUSES -> ";
        downloader.logger.verbose(Intrinsics.stringPlus(str, newDownloadAdded ? "true" : "false"), "UnitContentDownloader");
        // With at least one new status, the whole unit id list is enqueued; otherwise the existing
        // statuses are refreshed, and an empty existing list leads to no call at all.
        if (newDownloadAdded) {
            downloader.enqueue(courseId, unitIds);
        } else if (!existingStatuses.isEmpty()) {
            downloader.refreshUnitDownloads(existingStatuses);
        }
    }
}
