package app.draw.common;

import android.graphics.RectF;

/**
 * The bounds of an annotation shape.
 */
public class RotatableBounds extends RectF {
}
