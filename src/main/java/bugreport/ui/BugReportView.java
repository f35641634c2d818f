/*
 * The view contract for the bug report screen, bound to a Fragment through BaseContract.View. The
 * presenter reads the user's title, description and email back through it. It also drives what the
 * view shows: progress, field errors, toasts, attachments, the preview and the sent or success
 * states.
 */
package bugreport.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;

import androidx.fragment.app.Fragment;

import com.instabug.library.core.ui.BaseContract;
import com.instabug.library.model.Attachment;

import java.util.List;

public interface BugReportView extends BaseContract.View<Fragment> {
    void dismissDialog();
    void hideKeyboard();

    /**
     * PresenterRunnable.run calls this just before dispatching a pending action, but not when it
     * returns early.
     */
    void onBeforeAction();

    String getDescription();

    String getTitle();

    String getBugTitle();

    String getEmailAddress();

    void showPreviewScreen();

    void showAttachmentPicker();

    void showProgress();

    void showTitleError(String messages);

    void showFeedbackSent();

    void hideScreenshot();

    void showAttachments(List<Attachment> attachments);

    void clearAttachments();

    void showToast(String error);

    void showTitle(String title);

    /**
     * The message and description arrive as Spanned, so they can carry styling rather than plain
     * text.
     */
    void showMessage(Spanned msg);

    void showEmail(String email);

    void showEmailError(String errorMessage);

    void showDescription(Spanned description);

    void showNoAttachments();

    void showAttachment(Attachment attachment);

    /**
     * Lets the presenter enable or disable sending, for example while a field is invalid.
     */
    void setSendEnabled(boolean enabled);

    Activity getActivity();

    Context getContext();

    void showSuccessState();
}
