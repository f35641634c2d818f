/*
 * Provides the common base for serializable drawable shapes. Each instance owns an anti-aliased
 * stroke paint and a shadow paint. Subclasses implement the drawing, hit-testing, path,
 * bounds-sync and translation methods against RotatableBounds.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import app.draw.common.ControlHandle;
import app.draw.common.RotatableBounds;

import java.io.Serializable;

public abstract class BaseShape implements Serializable {

    /**
     * Marks image-backed shapes; it is false by default, and the circular bitmap shape sets it to
     * true in its constructor.
     */
    public boolean bitmapMode = false;
    public final Paint shadowPaint;
    public Paint strokePaint;

    /**
     * Builds an outline-only, round-capped stroke from the given colour and width; the shadow
     * paint is a fixed translucent black, whatever colour is passed.
     */
    public BaseShape(int color, float lineWidth) {
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(lineWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        this.shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(0x80000000);
    }

    public abstract void drawHandles(Canvas canvas, RotatableBounds realBounds, ControlHandle[] handles);

    public abstract void updateBounds(RotatableBounds bounds, RotatableBounds tempBoundr, boolean start);

    public abstract void translate(RotatableBounds bounds, RotatableBounds realBounds, int dx, int dy);

    public abstract boolean hitTest(PointF current, RotatableBounds bounds);

    public abstract void drawFrame(Canvas canvas, RotatableBounds realBounds, RotatableBounds bare);

    public abstract Path getPath(RotatableBounds realBounds);

    public abstract void drawCornerPoints(Canvas canvas, PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft);
}
