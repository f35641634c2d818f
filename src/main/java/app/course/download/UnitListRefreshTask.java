/*
 * Refreshes one course's downloads when the task runs, by loading all of that course's stored
 * download rows and passing them to the downloader's refresh step.
 */
package app.course.download;

import kotlin.jvm.internal.Intrinsics;

public final class UnitListRefreshTask implements Runnable {
    public final UnitContentDownloader downloader;
    public final int courseId;

    public UnitListRefreshTask(UnitContentDownloader downloader, int courseId) {
        this.downloader = downloader;
        this.courseId = courseId;
    }

    @Override
    public final void run() {
        UnitContentDownloader downloader = this.downloader;
        int courseId = this.courseId;
        Intrinsics.checkNotNullParameter(downloader, "this$0");
        downloader.refreshUnitDownloads(downloader.downloadDb.getByGroupId(courseId));
    }
}
