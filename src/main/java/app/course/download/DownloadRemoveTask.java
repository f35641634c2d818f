/*
 * Removes the downloaded content for one unit. It finds the first stored download row for the unit
 * id, deletes that row's folder when the row has a name, deletes the row, and then signals
 * completion through the subject.
 */
package app.course.download;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import app.data.realm.Enrollment;

import io.reactivex.rxjava3.subjects.Subject;

public final class DownloadRemoveTask implements Runnable {
    public final UnitContentDownloader downloader;
    public final int unitId;
    public final Subject publishSubject;

    public DownloadRemoveTask(UnitContentDownloader downloader, int unitId, Subject publishSubject) {
        this.downloader = downloader;
        this.unitId = unitId;
        this.publishSubject = publishSubject;
    }

    @Override
    public final void run() {
        UnitContentDownloader downloader = this.downloader;
        int unitId = this.unitId;
        Subject publishSubject = this.publishSubject;
        Intrinsics.checkNotNullParameter(downloader, "this$0");
        Intrinsics.checkNotNullParameter(publishSubject, "$publishSubject");
        Enrollment enrollment = CollectionsKt.firstOrNull(downloader.downloadDb.getByUnitId(unitId));
        // When no row exists, nothing is deleted and the subject neither emits nor completes, so
        // its subscribers keep waiting.
        if (enrollment != null) {
            String folderName = enrollment.getName();
            if (folderName != null) {
                downloader.fileManager.delete(folderName);
            }
            downloader.downloadDb.deleteFirstForUnit(unitId);
            // The subject gets a single Unit and completes only after both the folder and the row
            // have been removed.
            publishSubject.onNext(Unit.INSTANCE);
            publishSubject.onComplete();
        }
    }
}
