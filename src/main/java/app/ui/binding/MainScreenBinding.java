/*
 * Gathers the views of a screen under a frame layout root: a top toolbar, a tab layout, a
 * ViewPager2 pager, two DefaultSheetView sheets, and two nested bindings for a header and for
 * content. All of these are final fields set by the constructor, and getRoot returns the frame
 * root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixnolor.android.core.application.ui.toolbar_top.ToolbarTop;
import com.ixnolor.android.core.application.util.impl.DefaultSheetView;

import binder.ViewBinder;

public final class MainScreenBinding implements ViewBinder {
    public final FrameLayout rootView;

    public final DefaultSheetView bottomSheet;

    public final DefaultSheetView sheetView;

    /**
     * headerBinding and contentBinding are nested bindings. Their own views are reached through
     * their fields rather than through fields of this class.
     */
    public final BottomSheetBinding headerBinding;

    public final ContentBinding contentBinding;

    public final TabLayout tabLayout;

    public final ToolbarTop toolbar;

    public final ViewPager2 viewPager;

    public MainScreenBinding(FrameLayout rootView, Barrier bottomBarrier,
            View extraSpaceTop, DefaultSheetView bottomSheet,
            DefaultSheetView sheetView, BottomSheetBinding headerBinding,
            ContentBinding contentBinding, FrameLayout bottomLayout,
            Guideline guidelineEnd, TabLayout tabLayout, ToolbarTop toolbar,
            View toolbarPadding, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.sheetView = sheetView;
        this.headerBinding = headerBinding;
        this.contentBinding = contentBinding;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
