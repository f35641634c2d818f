/*
 * Holds a frame layout root and the MorphableButton inside it as final fields from the
 * constructor. getRoot returns the root so the layout can be attached as a whole.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.ixnolor.android.core.application.util.view.morphable.MorphableButton;

import binder.ViewBinder;

public final class MorphableButtonBinding implements ViewBinder {
    public final FrameLayout rootView;

    public final MorphableButton morphableButton;

    public MorphableButtonBinding(FrameLayout rootView,
            MorphableButton morphableButton) {
        this.rootView = rootView;
        this.morphableButton = morphableButton;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
