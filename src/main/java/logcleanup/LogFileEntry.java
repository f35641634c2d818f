/*
 * Wraps one log file as a cleanup item whose age is the time since its last modification.
 */
package logcleanup;

import cleanup.CleanupItem;

import com.instabug.library.util.TimeUtils;

import java.io.File;

public class LogFileEntry implements CleanupItem<File> {
    public final File file;

    public LogFileEntry(File file) {
        this.file = file;
    }

    public long getAgeMillis() {
        // A missing file reports lastModified 0, making its age the current time.
        return TimeUtils.currentTimeMillis() - this.file.lastModified();
    }
}
