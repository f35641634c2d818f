/*
 * Holds a ConstraintLayout root with a content frame and a ToolbarTop in final fields set by the
 * constructor. The constructor's arguments come in sheet, frame, toolbar order after the root.
 * getRoot returns the root so the layout can be attached whole.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixnolor.android.core.application.ui.toolbar_top.ToolbarTop;
import com.ixnolor.android.core.application.util.impl.DefaultSheetView;

import binder.ViewBinder;

public final class ToolbarSheetBinding implements ViewBinder {
    public final ConstraintLayout rootView;

    public final FrameLayout contentFrame;

    public final ToolbarTop toolbar;

    public ToolbarSheetBinding(ConstraintLayout rootView,
            DefaultSheetView sheetView, FrameLayout contentFrame,
            ToolbarTop toolbar) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
