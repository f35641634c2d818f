/*
 * Builds a rounded closed outline that fits the shape's rotatable bounds and strokes it. At angle
 * 0 or 180 it is an axis-aligned oval; otherwise it is four cubic curves through the midpoints of
 * the rotated rectangle's edges.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import app.draw.common.RotatableBounds;
import app.util.MiscUtils;

public class CurvedShape extends RotatedRectShape {

    public CurvedShape(int color, float width, int angle) {
        super(color, width, angle);
    }

    @Override
    public void drawOutline(Canvas canvas, RotatableBounds bounds) {
        canvas.drawPath(getPath(bounds), strokePaint);
    }

    @Override
    public void updatePath(RotatableBounds bounds) {
        // Reset first so repeated updates do not stack outlines in the shared path.
        path.reset();
        if (angle == 0 || angle == 180) {
            path.addOval(bounds, Path.Direction.CW);
        } else {
            // Each edge gives its midpoint plus two quarter points; e.g. a top edge from (0,0) to
            // (100,0) yields top (50,0), topLeftTop (25,0) and topRightTop (75,0).
            PointF top = MiscUtils.midpoint(bounds.topLeft, bounds.topRight);
            PointF topLeftTop = MiscUtils.midpoint(bounds.topLeft, top);
            PointF topRightTop = MiscUtils.midpoint(bounds.topRight, top);

            PointF rightEdge = MiscUtils.midpoint(bounds.topRight, bounds.bottomRight);
            // Despite their names, bottomRight is the quarter point nearer the top-right corner
            // and topRight the one nearer bottom-right; bottomLeft and topLeft are swapped in the
            // same way.
            PointF bottomRight = MiscUtils.midpoint(bounds.topRight, rightEdge);
            PointF topRight = MiscUtils.midpoint(bounds.bottomRight, rightEdge);

            PointF bottom = MiscUtils.midpoint(bounds.bottomRight, bounds.bottomLeft);
            PointF bottomRightBottom = MiscUtils.midpoint(bounds.bottomRight, bottom);
            PointF bottomLeftBottom = MiscUtils.midpoint(bounds.bottomLeft, bottom);

            PointF leftEdge = MiscUtils.midpoint(bounds.bottomLeft, bounds.topLeft);
            PointF bottomLeft = MiscUtils.midpoint(bounds.bottomLeft, leftEdge);
            PointF topLeft = MiscUtils.midpoint(bounds.topLeft, leftEdge);

            path.moveTo(top.x, top.y);

            // Each curve runs from midpoint to midpoint and uses the two quarter points beside the
            // shared corner as controls, so it bends toward that corner without reaching it.
            path.cubicTo(topRightTop.x, topRightTop.y, bottomRight.x, bottomRight.y, rightEdge.x, rightEdge.y);
            path.cubicTo(topRight.x, topRight.y, bottomRightBottom.x, bottomRightBottom.y, bottom.x, bottom.y);
            path.cubicTo(bottomLeftBottom.x, bottomLeftBottom.y, bottomLeft.x, bottomLeft.y, leftEdge.x, leftEdge.y);
            path.cubicTo(topLeft.x, topLeft.y, topLeftTop.x, topLeftTop.y, top.x, top.y);
            path.close();
        }
    }

    @Override
    public void drawCornerPoints(
            Canvas canvas, PointF p1, PointF p2, PointF p3, PointF p4) {
        MiscUtils.drawLine(canvas, p1, p2, shadowPaint);
        MiscUtils.drawLine(canvas, p1, p4, shadowPaint);
        MiscUtils.drawLine(canvas, p2, p3, shadowPaint);
        MiscUtils.drawLine(canvas, p3, p4, shadowPaint);
    }
}
