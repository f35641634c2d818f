/*
 * Deletes one log file when disposed, logging instead of throwing when deletion fails.
 */
package logcleanup;

import cleanup.Disposable;

import com.instabug.library.util.InstabugSDKLogger;

import java.io.File;

public class LogFileDisposable implements Disposable {
    public final LogFileEntry entry;

    public LogFileDisposable(LogFileEntry logFileEntry) {
        this.entry = logFileEntry;
    }

    @Override
    public void dispose() {
        try {
            File file = this.entry.file;
            // A false return from delete, such as for a file already gone, is logged as a warning;
            // any exception is logged as an error, so dispose never propagates it.
            if (file.delete()) {
                return;
            }
            InstabugSDKLogger.w(this, "couldn't delete disposable file (" + file.getName() + ")");
        } catch (Exception e) {
            InstabugSDKLogger.e(this, "couldn't delete disposable file", e);
        }
    }
}
