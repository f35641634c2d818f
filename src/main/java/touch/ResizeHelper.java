/*
 * Resizes a panel's height by vertical drags and turns large changes into collapse or expand
 * callbacks. startResize picks the container view, records its height as the reference when none
 * is held, and passes each touch to handleTouch. Moves change the height live; lifting the finger
 * either takes a short tap as an expand request or settles the height against the reference. All
 * state is static, so it is shared by every caller and carries across gestures until reset.
 */
package touch;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ResizeHelper {
    public static ResizeCallback callback = null;
    public static float downX;
    public static float downY;
    /**
     * True after a collapse, or an expand from a tap, has been requested, so the following lift
     * skips the settle step.
     */
    public static boolean isDragging = false;
    public static float lastRawY = -1.0f;
    /**
     * Height when the resize began, the base of every ratio; -1 means none is held, so the next
     * startResize records the current height.
     */
    public static int originalHeight = -1;

    public interface ResizeCallback {
        void onCollapse();

        void onExpand();
    }

    /**
     * Animates over 300 ms, reassigning the layout params each frame so the view lays out again at
     * the new height.
     */
    public static void animateHeight(final View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(300L);
        animator.start();
    }

    public static void handleTouch(MotionEvent motionEvent, boolean isMinimized, boolean isExpanded, ResizeCallback resizeCallback, View view, ViewGroup.LayoutParams layoutParams) {
        boolean isTap;
        int actionMasked = motionEvent.getActionMasked();
        // Action 0 is a press: keep its point for the tap test and its raw Y as the base for move
        // deltas.
        if (actionMasked == 0) {
            downX = motionEvent.getX();
            downY = motionEvent.getY();
            lastRawY = motionEvent.getRawY();
            return;
        }
        boolean resetHeight = false;
        // Besides press, only lift (1) and move (2) are handled; other actions return unchanged.
        if (actionMasked != 1) {
            if (actionMasked != 2) {
                return;
            }
            if (isExpanded) {
                float lastY = lastRawY;
                // A growing raw Y means the finger moves down, which shrinks the height by the
                // distance since the last event.
                if (lastY < motionEvent.getRawY()) {
                    layoutParams.height = (int) (layoutParams.height - (motionEvent.getRawY() - lastY));
                    view.setLayoutParams(layoutParams);
                    lastRawY = motionEvent.getRawY();
                } else if (lastY > motionEvent.getRawY() && layoutParams.height < originalHeight) {
                    layoutParams.height = (int) ((lastRawY - motionEvent.getRawY()) + layoutParams.height);
                    view.setLayoutParams(layoutParams);
                    lastRawY = motionEvent.getRawY();
                }
            } else if (isMinimized) {
                float lastY = lastRawY;
                if (lastY < motionEvent.getRawY()) {
                    layoutParams.height = (int) (layoutParams.height - (motionEvent.getRawY() - lastY));
                    view.setLayoutParams(layoutParams);
                    lastRawY = motionEvent.getRawY();
                } else if (lastY > motionEvent.getRawY()) {
                    layoutParams.height = (int) ((lastRawY - motionEvent.getRawY()) + layoutParams.height);
                    view.setLayoutParams(layoutParams);
                    lastRawY = motionEvent.getRawY();
                }
            } else {
                float lastY = lastRawY;
                if (lastY < motionEvent.getRawY()) {
                    layoutParams.height = (int) (layoutParams.height - (motionEvent.getRawY() - lastY));
                    view.setLayoutParams(layoutParams);
                    lastRawY = motionEvent.getRawY();
                } else if (lastY > motionEvent.getRawY() && layoutParams.height < originalHeight) {
                    layoutParams.height = (int) ((lastRawY - motionEvent.getRawY()) + layoutParams.height);
                    view.setLayoutParams(layoutParams);
                }
                lastRawY = motionEvent.getRawY();
            }
            if (isMinimized) {
                // Example: reference 200 and height 420 give 2.1, above 2, so an expand is
                // requested unless already expanded.
                if (((float) layoutParams.height / originalHeight) > 2.0f) {
                    if (!isExpanded) {
                        resizeCallback.onExpand();
                        isDragging = false;
                        return;
                    }
                    return;
                }
                isDragging = false;
                return;
            }
            // Example: reference 1000 and height 650 give 0.65, below 0.7, so a collapse is
            // requested and the reference cleared.
            if (((float) layoutParams.height / originalHeight) < 0.7f) {
                isDragging = true;
                resizeCallback.onCollapse();
                originalHeight = -1;
                return;
            } else {
                isDragging = false;
                return;
            }
        }
        // Finger lifted: a short tap expands, otherwise the height is settled
        float touchSlop = 5;
        // The lift is a tap when the finger moved at most 5 px on each axis from the press point,
        // in view coordinates.
        if (Math.abs(downX - motionEvent.getX()) > touchSlop || Math.abs(downY - motionEvent.getY()) > touchSlop) {
            isTap = false;
        } else {
            isTap = true;
        }
        // Setting isDragging here keeps the settle step below from also running for this tap.
        if (isTap && isMinimized && !isDragging && !isExpanded) {
            resizeCallback.onExpand();
            isDragging = true;
            resetHeight = true;
            originalHeight = -1;
        }
        if (!isDragging) {
            if (isMinimized) {
                int original = originalHeight;
                int current = layoutParams.height;
                // Shrunk below the reference: under 70% collapses, otherwise the height springs
                // back.
                if (original != current && original > current) {
                    if (((float) current / original) < 0.7f) {
                        isDragging = true;
                        resizeCallback.onCollapse();
                        originalHeight = -1;
                    } else {
                        animateHeight(view, current, original);
                        resetHeight = true;
                    }
                } else if (original != current && original < current) {
                    if (((float) current / original) > 1.4f) {
                        if (!isExpanded) {
                            resizeCallback.onExpand();
                            originalHeight = -1;
                        }
                    } else {
                        animateHeight(view, current, original);
                    }
                    resetHeight = true;
                }
            } else {
                // When not minimized, only a shrunk height is animated back; a taller one stays.
                int original = originalHeight;
                int current = layoutParams.height;
                if (original != current && original > current) {
                    animateHeight(view, current, original);
                    resetHeight = true;
                }
            }
        }
        if (resetHeight) {
            originalHeight = -1;
        }
    }

    public static void startResize(View view, MotionEvent motionEvent, boolean isMinimized, boolean isExpanded, ResizeCallback resizeCallback) {
        if (callback == null) {
            callback = resizeCallback;
        }
        // A minimized panel resizes its direct parent; otherwise the view four levels up is
        // resized.
        View container = isMinimized ? (View) view.getParent() : (View) view.getParent().getParent().getParent().getParent();
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (originalHeight == -1) {
            originalHeight = layoutParams.height;
        }
        handleTouch(motionEvent, isMinimized, isExpanded, resizeCallback, container, layoutParams);
    }
}
