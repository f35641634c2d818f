/*
 * Lets callers reach any binding's root without knowing its type.
 */
package binder;

import android.view.View;

/**
 * A binding of a layout's views; its root is the outermost view of the layout.
 */
public interface ViewBinder {
    View getRoot();
}
