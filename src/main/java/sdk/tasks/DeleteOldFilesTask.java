/*
 * Runnable that runs only when an application context exists. It deletes each file in the SDK
 * directory whose path FileUtils marks as related to a bug or crash report. Afterwards it clears
 * the first-run-after-encryptor-update flag.
 */
package sdk.tasks;

import com.instabug.library.Instabug;
import com.instabug.library.b_2;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.internal.storage.DiskUtils;
import com.instabug.library.util.FileUtils;

import java.io.File;
import java.util.Objects;

public class DeleteOldFilesTask implements Runnable {

    public final b_2 sdk;

    public DeleteOldFilesTask(b_2 sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        Objects.requireNonNull(sdk);
        // Without a context, no file is deleted and the flag is left unchanged.
        if (Instabug.getApplicationContext() != null) {
            for (File file : com.instabug.library.util.DiskUtils.listFilesInDirectory(DiskUtils.getInstabugDirectory(Instabug.getApplicationContext()))) {
                if (FileUtils.isFileRelatedToBugOrCrashReport(file.getPath())) {
                    file.delete();
                }
            }
            InstabugCore.setFirstRunAfterEncryptorUpdate(false);
        }
    }
}
