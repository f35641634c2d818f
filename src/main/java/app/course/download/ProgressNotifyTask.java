/*
 * Reports progress through the downloader using the count of its active downloads and the paused
 * state; the count is read when the task runs, not when it is created.
 */
package app.course.download;

import intrinsics.Intrinsics;

import app.model3.DownloadState;

public final class ProgressNotifyTask implements Runnable {
    public final UnitContentDownloader downloader;

    public ProgressNotifyTask(UnitContentDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        UnitContentDownloader downloader = this.downloader;
        Intrinsics.checkNotNullParameter(downloader, "this$0");
        downloader.notifyProgress(downloader.activeDownloads.size(), DownloadState.paused);
    }
}
