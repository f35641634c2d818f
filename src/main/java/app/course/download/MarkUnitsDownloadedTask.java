/*
 * Drops every stored download of one course. It collects the unit ids of the course's download
 * rows, stops the active downloads for those units, and then deletes each row's folder and the row
 * itself. Finally it emits one Unit and completes the subject.
 */
package app.course.download;

import kotlin.collections.CollectionsKt;

import download.ActiveDownload;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import app.data.realm.Enrollment;

import io.reactivex.rxjava3.subjects.Subject;

public final class MarkUnitsDownloadedTask implements Runnable {
    public final UnitContentDownloader downloader;
    public final int courseId;
    public final Subject publishSubject;

    public MarkUnitsDownloadedTask(UnitContentDownloader downloader, int courseId, Subject publishSubject) {
        this.downloader = downloader;
        this.courseId = courseId;
        this.publishSubject = publishSubject;
    }

    @Override
    public final void run() {
        UnitContentDownloader downloader = this.downloader;
        int courseId = this.courseId;
        Subject publishSubject = this.publishSubject;
        Intrinsics.checkNotNullParameter(downloader, "this$0");
        List<Enrollment> obsoleteUnitDownloads = downloader.downloadDb.getByGroupId(courseId);
        // The id list is sized from the row list, and lookups into it are linear, so checking the
        // active downloads costs rows times downloads comparisons.
        ArrayList<Integer> invalidated = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(obsoleteUnitDownloads, 10));
        for (Enrollment it : obsoleteUnitDownloads) {
            invalidated.add(Integer.valueOf(it.getUnitId()));
        }
        // Active downloads for those units are stopped before their files and rows are removed.
        // Downloads without a unit id are never touched.
        for (ActiveDownload download : downloader.activeDownloads) {
            Integer unitId = download.getUnitId();
            if (unitId != null && invalidated.contains(unitId)) {
                download.stop(false);
            }
        }
        // A row without a name only has its record deleted; no folder is removed for it.
        for (Enrollment e : obsoleteUnitDownloads) {
            String folderName = e.getName();
            if (folderName != null) {
                downloader.fileManager.delete(folderName);
            }
            downloader.downloadDb.deleteFirstForUnit(e.getUnitId());
        }
        // The signal is sent even when the course had no rows, so subscribers always receive one
        // Unit and completion.
        publishSubject.onNext(Unit.INSTANCE);
        publishSubject.onComplete();
    }
}
