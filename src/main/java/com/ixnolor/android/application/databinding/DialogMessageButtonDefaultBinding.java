package com.ixnolor.android.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnolor.android.application.R;

import binder.ViewBinder;

/**
 * Binds dialog_message_button_default: one button of a message dialog.
 */
public final class DialogMessageButtonDefaultBinding implements ViewBinder {
    public final FrameLayout rootView;
    public final TextView textTitle;

    public DialogMessageButtonDefaultBinding(FrameLayout rootView, TextView textTitle) {
        this.rootView = rootView;
        this.textTitle = textTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static DialogMessageButtonDefaultBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.dialog_message_button_default, null, false);
        TextView textTitle = root.findViewById(R.id.text_title);
        if (textTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.text_title)));
        }
        return new DialogMessageButtonDefaultBinding((FrameLayout) root, textTitle);
    }
}
