package com.ixnolor.android.application.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnolor.android.application.R;

import binder.ViewBinder;

/**
 * Binds dialog_message_default: icons, title, message, progress bar and the row of buttons.
 */
public final class DialogMessageDefaultBinding implements ViewBinder {
    public final FrameLayout rootView;
    public final LinearLayout dialogFrame;
    public final View spacer;
    public final ImageView imageView;
    public final ImageView imageViewSmall;
    public final TextView titleTextView;
    public final TextView messageTextView;
    public final ProgressBar progressBar;
    public final LinearLayout buttonContainer;

    public DialogMessageDefaultBinding(FrameLayout rootView, LinearLayout dialogFrame, View spacer,
            ImageView imageView, ImageView imageViewSmall, TextView titleTextView,
            TextView messageTextView, ProgressBar progressBar, LinearLayout buttonContainer) {
        this.rootView = rootView;
        this.dialogFrame = dialogFrame;
        this.spacer = spacer;
        this.imageView = imageView;
        this.imageViewSmall = imageViewSmall;
        this.titleTextView = titleTextView;
        this.messageTextView = messageTextView;
        this.progressBar = progressBar;
        this.buttonContainer = buttonContainer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static DialogMessageDefaultBinding bind(View rootView) {
        int[] ids = {R.id.dialog_frame, R.id.spacer, R.id.image_view, R.id.image_view_small,
                R.id.title_text_view, R.id.message_text_view, R.id.progress_bar, R.id.button_container};
        View[] views = new View[ids.length];
        // A missing child fails with its resource name.
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new DialogMessageDefaultBinding((FrameLayout) rootView, (LinearLayout) views[0], views[1],
                (ImageView) views[2], (ImageView) views[3], (TextView) views[4], (TextView) views[5],
                (ProgressBar) views[6], (LinearLayout) views[7]);
    }
}
