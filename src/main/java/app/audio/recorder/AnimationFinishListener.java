/*
 * When the RecyclerView's item animator reports that its animations are finished, passes the same
 * view and callback to AnimationKt.runAfterAnimations.
 */
package app.audio.recorder;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

public final class AnimationFinishListener implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {

    public final RecyclerView recyclerView;
    public final Function0 callback;

    public AnimationFinishListener(RecyclerView recyclerView, Function0 callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
    }

    @Override
    public final void onAnimationsFinished() {
        RecyclerView view = recyclerView;
        Function0 action = callback;
        // Both values come from final fields, so every notification repeats the call with the
        // values given at construction.
        AnimationKt.runAfterAnimations(view, action);
    }
}
