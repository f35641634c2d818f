/*
 * The presenter contract for the bug report screen. It covers the actions the view triggers:
 * sending, submitting, previewing, taking screenshots, adding logs and attachments, and
 * discarding. It also covers setters and getters for the title, message and contact email, and
 * hooks that save and restore state through a Bundle and receive activity results.
 */
package bugreport.ui;

import android.content.Intent;
import android.os.Bundle;

import com.instabug.library.core.ui.BaseContract;
import com.instabug.library.model.Attachment;

public interface BugReportPresenter extends BaseContract.Presenter {

    boolean isValid();

    void sendReport();

    void showPreview();

    void takeScreenshot();

    void discardReport();

    void setTitle(String title);

    void clearDraft();

    void saveState(Bundle state);

    void restoreState(Bundle savedInstanceState);

    void setEmail(String email);

    void onBackPressed();

    void addAttachment(Attachment attachment);

    void setMessage(String message);

    void openAttachmentPicker();

    String getMessage();

    void addLogs();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void submitReport();

    String getEmail();

    void setContactInfo(String title, String email);
}
