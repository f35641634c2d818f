/*
 * Binds a submit view and a bottom frame container found under a root view. bind fetches both
 * children by id and throws with the missing child's resource name when either is null. Otherwise
 * it passes the root and both children to the constructor, and getRoot returns that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.ixnolor.android.application.R;
import com.ixnolor.android.core.application.ui.questions.QuestionSubmitButton;

import binder.ViewBinder;

public final class QuestionSubmitBinding implements ViewBinder {
    public final View rootView;

    public final QuestionSubmitButton submitButton;

    public final FrameLayout bottomContainer;

    public QuestionSubmitBinding(View rootView, QuestionSubmitButton submitButton,
            FrameLayout bottomContainer) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.bottomContainer = bottomContainer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The root is stored as a plain View without any cast, so any view type can serve as root. It
     * must still contain button_submit and view_bottom.
     */
    public static QuestionSubmitBinding bind(View rootView) {
        // Looks up each required child; a missing one fails with its resource name.
        int id;
        missingId: {
            id = R.id.button_submit;
            // Each child is the value l0 returns for the root and id. A null result breaks out
            // with id naming that child, so if both are absent only button_submit is reported.
            QuestionSubmitButton submitButton = (QuestionSubmitButton) androidx.fragment.app.v0_2.l0(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.view_bottom;
            FrameLayout bottomContainer = (FrameLayout) androidx.fragment.app.v0_2.l0(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            return new QuestionSubmitBinding(rootView, submitButton, bottomContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
