/*
 * Holds a frame layout root together with an image view, a button, a title view and a subtitle
 * view, all final and set by the constructor. getRoot returns the root so the whole layout can be
 * attached.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;

import binder.ViewBinder;

public final class ImageButtonTextBinding implements ViewBinder {
    public final FrameLayout rootView;

    public final ImageView imageView;

    public final Button button;

    /**
     * The title is typed as AppCompatTextView while the subtitle is a plain TextView, so
     * AppCompat-specific text methods apply to the title field alone.
     */
    public final AppCompatTextView titleView;

    public final TextView subtitleView;

    public ImageButtonTextBinding(FrameLayout rootView, ImageView imageView,
            Button button, Guideline guidelineEnd,
            Guideline guidelineStart, AppCompatTextView titleView,
            TextView subtitleView, TextView textView,
            TextView termsView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.button = button;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
