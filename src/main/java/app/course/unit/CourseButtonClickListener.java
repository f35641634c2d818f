/*
 * Click handler for a bottom bar button. It starts an animated morph of the controller's button
 * into LOADING, with ScheduleButtonReveal for the stored index as the morph's third argument. It
 * then sets the controller's showWhenIdle flag.
 */
package app.course.unit;

import android.view.View;

import com.ixnolor.android.core.application.util.view.morphable.MorphableButton;

import base.ButtonState;

public final class CourseButtonClickListener implements View.OnClickListener {
    public final BottomBarController controller;
    public final int index;

    @Override
    public final void onClick(View view) {
        BottomBarController bottomBarController = this.controller;
        int i = this.index;
        bottomBarController.getButton().morphTo(ButtonState.LOADING, true, new ScheduleButtonReveal(bottomBarController, i));
        bottomBarController.showWhenIdle = true;
    }

    public CourseButtonClickListener(BottomBarController bottomBarController, int i) {
        this.controller = bottomBarController;
        this.index = i;
    }
}
