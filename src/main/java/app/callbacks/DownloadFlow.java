/*
 * Holds three untyped captured values and a kind, and acts as an error callback, a listener
 * callback or a flow source depending on which interface method is called. When kind is not 1, b
 * handles a failed unit download: it updates the download record and the downloader's list. When
 * kind is 1, b pushes the unified file viewer for the captured URL. d forwards the three values to
 * a b_2 listener, and f starts a Realm write task for a course sync, handing it the emitter. Each
 * method casts the fields to its own types, so the object must be built with values that match the
 * method that will run.
 */
package app.callbacks;

import androidx.fragment.app.v0_2;

import java.util.List;

import ao.Intrinsics;
import app.course.CourseSync;
import app.course.RealmTransactionRunner;
import app.course.RealmWriteTask;
import app.course.download.NoRetryErrorUpdater;
import app.course.download.RetryErrorUpdater;
import app.course.download.UnitContentDownloader;
import app.data.realm.Enrollment;
import app.factory.FileDetailsFactory;
import app.factory.Screen;
import app.fileviewer.FileSource;
import app.navigation2.BaseFragmentEntry;
import app.navigation2.Navigator;
import app.util2.EventLogger;
import download.ActiveDownload;
import download.ActiveDownloadThrowable;
import download.DownloadContext;
import download.DownloadPhase;
import message.MessageSingleFragment;
import messages.MessageItem;
import app.callbacks.b_2;

public final class DownloadFlow implements m3.o_2.a_2, wl.e_2, sl.l_2 {
    public final int kind;
    public final Object captured;
    public final Object extra;
    public final Object more;

    public DownloadFlow(Object captured, Object extra, Object more, int kind) {
        this.kind = kind;
        this.captured = captured;
        this.extra = extra;
        this.more = more;
    }

    @Override
    public void b(Object obj) {
        int i4 = this.kind;
        DownloadPhase downloadPhase = null;
        if (i4 != 1) {
            UnitContentDownloader unitContentDownloader = (UnitContentDownloader) this.captured;
            ActiveDownload activeDownload = (ActiveDownload) this.extra;
            Enrollment enrollment = (Enrollment) this.more;
            Throwable th = (Throwable) obj;

            Intrinsics.f(unitContentDownloader, "this$0");
            Intrinsics.f(activeDownload, "$activeDownload");
            Intrinsics.f(enrollment, "$downloadStatus");
            ActiveDownloadThrowable downloadThrowable = null;
            if (th instanceof ActiveDownloadThrowable) {
                downloadThrowable = (ActiveDownloadThrowable) th;
            }
            // downloadPhase is still null here. A throwable that is not an ActiveDownloadThrowable
            // therefore compares null against Initial and is always logged. Only an
            // ActiveDownloadThrowable whose error is Initial skips logging, and FlowFunction.b
            // produces one for DownloadError(1).
            boolean a11 = Intrinsics.a(downloadThrowable != null ? downloadThrowable.error : downloadPhase, DownloadPhase.Initial.INSTANCE);
            if (!a11) {
                unitContentDownloader.logger.log(Intrinsics.F("\u26d4 Error in ActiveDownload -> ", activeDownload), "UnitContentDownloader");
                EventLogger eventLogger = unitContentDownloader.logger;

                Intrinsics.e(th, "error");
                EventLogger.Defaults.error(eventLogger, th, "UnitContentDownloader", null, 4, null);
            }
            // Progress code 10 deletes any partial file and records a no-retry error. Other codes
            // record a retryable error only when the io.realm.l0_2 check passes on the enrollment.
            if (activeDownload.getProgress().code == 10) {
                Intrinsics.e(th, "error");
                String filePath = enrollment.getFilePath();
                if (filePath != null) {
                    unitContentDownloader.fileManager.delete(filePath);
                }
                unitContentDownloader.downloadDb.update(enrollment, NoRetryErrorUpdater.INSTANCE);
                // updateDownloads is called once after the record update and again after the unit
                // is removed, once for each change.
                unitContentDownloader.updateDownloads();
                unitContentDownloader.removeByUnitId(enrollment.getUnitId());
                unitContentDownloader.updateDownloads();
            } else {
                Intrinsics.e(th, "error");
                if (io.realm.l0_2.Ca(enrollment)) {
                    unitContentDownloader.downloadDb.update(enrollment, RetryErrorUpdater.INSTANCE);
                    unitContentDownloader.updateDownloads();
                }

                unitContentDownloader.removeByUnitId(enrollment.getUnitId());
                unitContentDownloader.updateDownloads();
            }

        } else {
            String url = (String) this.captured;
            MessageItem messageItem = (MessageItem) this.extra;
            MessageSingleFragment fragment = (MessageSingleFragment) this.more;

            Intrinsics.f(url, "$url");
            Intrinsics.f(fragment, "this$0");

            String desc = messageItem.desc;
            // A null description becomes an empty string, so FileSource.Remote never receives null
            // as its second argument.
            FileSource.Remote fileSource = new FileSource.Remote(url, desc == null ? "" : desc);
            Navigator.Defaults.push(fragment.getRouter(), new BaseFragmentEntry(Screen.UNIFIED_FILE_VIEWER, new FileDetailsFactory(fileSource)), null, 2, null);
        }
    }

    @Override
    public void d(Object obj) {
        ((b_2) obj).x((b_2.a_2) this.captured, (x2.o_2) this.extra, (x2.r_2) this.more);

    }

    @Override
    public void f(sl.k_2 flowEmitter) {
        CourseSync courseSync = (CourseSync) this.captured;
        DownloadContext downloadContext = (DownloadContext) this.extra;
        List list = (List) this.more;
        Intrinsics.f(courseSync, "this$0");
        Intrinsics.f(downloadContext, "$context");
        Intrinsics.f(list, "$queries");
        // The emitter goes to the write task, which is wrapped in a RealmTransactionRunner and
        // passed to v0_2.z0.
        RealmWriteTask writeTask = new RealmWriteTask(courseSync, downloadContext, list, flowEmitter);
        v0_2.b0("Tried to perform Realm write on the Main Thread!");
        v0_2.z0(new RealmTransactionRunner(writeTask));

    }
}
