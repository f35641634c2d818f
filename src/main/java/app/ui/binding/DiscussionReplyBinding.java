/*
 * Gives typed access to the views of a discussion reply row whose root is a ConstraintLayout. The
 * static bind method looks up sixteen required children under a given root. If a lookup returns
 * null it throws with that child's resource name; otherwise it builds the binding through the
 * constructor, which keeps the root and twelve children in final fields. getRoot returns that
 * root, so a caller binds once and then reads the fields directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.ixnolor.android.application.R;
import com.ixnolor.android.core.application.legacy.util.view.AttachmentView;

import binder.ViewBinder;

public final class DiscussionReplyBinding implements ViewBinder {
    public final ConstraintLayout rootView;

    public final ImageView avatar;

    public final TextView bodyText;

    public final ImageView buttonMoreActions;

    public final AttachmentView attachmentView;

    public final Group likeAndReplyGroup;

    public final TextView likesText;

    public final SwitchCompat likesButton;

    public final View replyDivider;

    public final View replyIndicator;

    public final AppCompatTextView replyTextView;

    public final TextView timestampText;

    public final TextView userNameText;

    /**
     * Callers normally arrive here from bind, which supplies every child in this parameter order
     * and passes the same root layout both as rootView and as rootLayout.
     */
    public DiscussionReplyBinding(ConstraintLayout rootView,
            ImageView avatar, ImageView avatarMask,
            TextView bodyText, ImageView buttonMoreActions,
            ConstraintLayout rootLayout, AttachmentView attachmentView,
            FrameLayout attachmentContainer, Guideline guidelineEnd,
            Guideline guidelineStart, Group likeAndReplyGroup,
            TextView likesText, SwitchCompat likesButton,
            View replyDivider, View replyIndicator,
            AppCompatTextView replyTextView, TextView timestampText,
            TextView userNameText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.bodyText = bodyText;
        this.buttonMoreActions = buttonMoreActions;
        this.attachmentView = attachmentView;
        this.likeAndReplyGroup = likeAndReplyGroup;
        this.likesText = likesText;
        this.likesButton = likesButton;
        this.replyDivider = replyDivider;
        this.replyIndicator = replyIndicator;
        this.replyTextView = replyTextView;
        this.timestampText = timestampText;
        this.userNameText = userNameText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView must be a ConstraintLayout that contains all sixteen ids, with the
     * view types cast below. A child of another type throws ClassCastException at its cast, and a
     * null rootView fails at the first findViewById call.
     */
    public static DiscussionReplyBinding bind(View rootView) {
        // Looks up each required child; a missing one fails with its resource name.
        int id;
        // A break out of this labeled block skips the return and falls to the error path, with id
        // still holding the id just searched. Lookups run in a fixed order, so when several
        // children are missing only the first is reported. For example, if avatar, avatar_mask and
        // body resolve but button_more_actions does not, id equals R.id.button_more_actions at the
        // break.
        missingId: {
            // id is assigned before every lookup, so the error path names exactly the view that
            // failed.
            id = R.id.avatar;
            ImageView avatar = (ImageView) rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.avatar_mask;
            ImageView avatarMask = (ImageView) rootView.findViewById(id);
            if (avatarMask == null) {
                break missingId;
            }

            id = R.id.body;
            TextView bodyText = (TextView) rootView.findViewById(id);
            if (bodyText == null) {
                break missingId;
            }

            id = R.id.button_more_actions;
            ImageView buttonMoreActions = (ImageView) rootView.findViewById(id);
            if (buttonMoreActions == null) {
                break missingId;
            }

            // The root is cast rather than searched. A root that is not a ConstraintLayout
            // therefore throws ClassCastException here, after the first four lookups have passed,
            // instead of reporting a missing view.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.discussion_attachment_view;
            AttachmentView attachmentView = (AttachmentView) rootView.findViewById(id);
            if (attachmentView == null) {
                break missingId;
            }

            id = R.id.discussion_attachment_view_container;
            FrameLayout attachmentContainer = (FrameLayout) rootView.findViewById(id);
            if (attachmentContainer == null) {
                break missingId;
            }

            id = R.id.guideline_end;
            Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = R.id.guideline_start;
            Guideline guidelineStart = (Guideline) rootView.findViewById(id);
            if (guidelineStart == null) {
                break missingId;
            }

            id = R.id.like_and_reply_group;
            Group likeAndReplyGroup = (Group) rootView.findViewById(id);
            if (likeAndReplyGroup == null) {
                break missingId;
            }

            id = R.id.likes;
            TextView likesText = (TextView) rootView.findViewById(id);
            if (likesText == null) {
                break missingId;
            }

            id = R.id.likes_icon_button;
            SwitchCompat likesButton = (SwitchCompat) rootView.findViewById(id);
            if (likesButton == null) {
                break missingId;
            }

            id = R.id.reply_divider;
            // The divider and indicator are taken as plain View with no cast, so any view type
            // with these ids is accepted.
            View replyDivider = rootView.findViewById(id);
            if (replyDivider == null) {
                break missingId;
            }

            id = R.id.reply_indicator;
            View replyIndicator = rootView.findViewById(id);
            if (replyIndicator == null) {
                break missingId;
            }

            id = R.id.reply_text_view;
            AppCompatTextView replyTextView = (AppCompatTextView) rootView.findViewById(id);
            if (replyTextView == null) {
                break missingId;
            }

            id = R.id.timestamp;
            TextView timestampText = (TextView) rootView.findViewById(id);
            if (timestampText == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userNameText = (TextView) rootView.findViewById(id);
            if (userNameText == null) {
                break missingId;
            }

            // rootLayout fills both the root slot and the rootLayout slot, since both refer to the
            // same cast root view.
            return new DiscussionReplyBinding(rootLayout, avatar, avatarMask, bodyText, buttonMoreActions, rootLayout, attachmentView, attachmentContainer, guidelineEnd, guidelineStart, likeAndReplyGroup, likesText, likesButton, replyDivider, replyIndicator, replyTextView, timestampText, userNameText);
        }
        // getResourceName returns the full name in package:type/entry form, for example ending in
        // id/body when R.id.body was the missing child.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException with that name appended to the fixed
        // message, so callers get either a complete binding or an exception, never a null result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
