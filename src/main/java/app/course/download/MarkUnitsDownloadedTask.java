package app.course.download;

import collections.CollectionUtils;

import download.ActiveDownload;

import intrinsics.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import app.data.realm.Enrollment;

import io.reactivex.rxjava3.subjects.PublishSubject;

public final class MarkUnitsDownloadedTask implements Runnable {
    public final UnitContentDownloader downloader;
    public final int courseId;
    public final PublishSubject publishSubject;

    public MarkUnitsDownloadedTask(UnitContentDownloader downloader, int courseId, PublishSubject publishSubject) {
        this.downloader = downloader;
        this.courseId = courseId;
        this.publishSubject = publishSubject;
    }

    @Override
    public final void run() {
        UnitContentDownloader downloader = this.downloader;
        int courseId = this.courseId;
        PublishSubject publishSubject = this.publishSubject;
        Intrinsics.checkNotNullParameter(downloader, "this$0");
        List<Enrollment> obsoleteUnitDownloads = downloader.downloadDb.findByCourseId(courseId);
        // Gathers the unit ids of every stored download for the course; these are the units being
        // invalidated.
        ArrayList<Integer> invalidated = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(obsoleteUnitDownloads, 10));
        for (Enrollment it : obsoleteUnitDownloads) {
            invalidated.add(Integer.valueOf(it.getUnitId()));
        }
        // Active downloads for those units are flagged cancelled before their files and rows are
        // removed. Downloads without a unit id are never touched.
        for (ActiveDownload download : downloader.activeDownloads) {
            Integer unitId = download.getUnitId();
            if (unitId != null && invalidated.contains(unitId)) {
                download.setCancelled(true);
            }
        }
        // Each record's folder is deleted first, then its row.
        for (Enrollment e : obsoleteUnitDownloads) {
            String folderName = e.getFolderName();
            if (folderName != null) {
                downloader.fileManager.delete(folderName);
            }
            downloader.downloadDb.deleteByUnitId(e.getUnitId());
        }
        // Emits and completes even when the course had no stored downloads.
        publishSubject.onNext(Unit.INSTANCE);
        publishSubject.onComplete();
    }
}
