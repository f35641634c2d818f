/*
 * Draws, moves, resizes and hit-tests a rectangle outline turned by angle degrees about its
 * center. At 0, 90 or 180 it uses the axis-aligned rect edges of a RotatableBounds. Any other
 * angle uses the four corner points stored in the bounds, which are filled once and flagged by
 * pointsComputed. getPath rebuilds the single shared path field, which the rotated hitTest branch
 * and fitToPath then read, so getPath or drawFrame must run before those. The move* methods drag
 * one corner and re-place its two neighbours along the rotated axes.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import app.util.MiscUtils;
import geometry.ControlHandle;
import geometry.RotatableBounds;

import java.util.ArrayList;
import java.util.Iterator;

public class RotatedRectShape extends BaseShape {

    /**
     * Rotation in degrees.
     */
    public int angle;
    /**
     * One outline object is reused for every call: buildPath resets and refills it, getPath
     * returns it, and hitTest and fitToPath read whatever it last held.
     */
    public Path path = new Path();

    public RotatedRectShape(int color, float lineWidth, int angle) {
        super(color, lineWidth);
        this.angle = angle;
    }

    /**
     * True for every angle except exactly 0, 90 and 180, so 270, 360 and −90 all take the
     * corner-point branches.
     */
    public final boolean isRotated() {
        return angle != 0 && angle != 180 && angle != 90;
    }

    /**
     * Unrotated shapes put the handles on the rect edges in the order top-left, top-right,
     * bottom-right, bottom-left; rotated ones use the stored corner points, which getPath or
     * drawFrame must have filled. The array needs at least four entries.
     */
    @Override
    public void drawHandles(Canvas canvas, RotatableBounds realBounds, ControlHandle[] handles) {

        if (!isRotated()) {
            handles[0].setPosition(realBounds.left, realBounds.top);
            handles[1].setPosition(realBounds.right, realBounds.top);
            handles[2].setPosition(realBounds.right, realBounds.bottom);
            handles[3].setPosition(realBounds.left, realBounds.bottom);
        } else {
            handles[0].setPosition(realBounds.topLeft.x, realBounds.topLeft.y);
            handles[1].setPosition(realBounds.topRight.x, realBounds.topRight.y);
            handles[2].setPosition(realBounds.bottomRight.x, realBounds.bottomRight.y);
            handles[3].setPosition(realBounds.bottomLeft.x, realBounds.bottomLeft.y);
        }

        // Every handle in the array, including any past the fourth, is tinted with the current
        // stroke colour before it is drawn.
        int color = strokePaint.getColor();
        for (int i = 0; i < handles.length; i++) {
            handles[i].color = color;
            handles[i].draw(canvas);
        }
    }

    @Override
    public void drawCornerPoints(Canvas canvas, PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft) {

    }

    /**
     * If the shape is rotated and realBounds has no corners yet, rotates its four rect corners
     * about realBounds' center and stores them in temp, marking temp as computed. realBounds gets
     * its own corners when drawOutline calls getPath on it.
     */
    @Override
    public void drawFrame(Canvas canvas, RotatableBounds realBounds, RotatableBounds temp) {
        if (isRotated() && !realBounds.pointsComputed) {
            temp.pointsComputed = true;
            float cx = realBounds.centerX();
            float cy = realBounds.centerY();
            
            PointF topLeft = new PointF(realBounds.left, realBounds.top);
            MiscUtils.rotatePoint(cx, cy, angle, topLeft);
            PointF topRight = new PointF(realBounds.right, realBounds.top);
            MiscUtils.rotatePoint(cx, cy, angle, topRight);
            PointF bottomRight = new PointF(realBounds.right, realBounds.bottom);
            MiscUtils.rotatePoint(cx, cy, angle, bottomRight);
            PointF bottomLeft = new PointF(realBounds.left, realBounds.bottom);
            MiscUtils.rotatePoint(cx, cy, angle, bottomLeft);
            temp.topLeft.set(topLeft);
            temp.topRight.set(topRight);
            temp.bottomRight.set(bottomRight);
            temp.bottomLeft.set(bottomLeft);
        }
        // The drawn outline always comes from realBounds, not temp.
        drawOutline(canvas, realBounds);
    }

    public void drawOutline(Canvas canvas, RotatableBounds rotatableBounds) {
        canvas.drawPath(getPath(rotatableBounds), strokePaint);
    }

    /**
     * Unrotated shapes copy realBounds into bounds on every call; rotated ones copy only when
     * start is true and leave bounds untouched on later calls.
     */
    @Override
    public void updateBounds(RotatableBounds realBounds, RotatableBounds bounds, boolean start) {
        if (!isRotated() || start) {
            bounds.copyFrom(realBounds);
        }
    }

    /**
     * Writes realBounds shifted by (dx, dy) into temp, moving both the corner points and the rect
     * edges so either branch elsewhere stays consistent. For example, left 10 and dx 5 give
     * temp.left 15. realBounds and pointsComputed are not changed.
     */
    @Override
    public void translate(RotatableBounds temp, RotatableBounds realBounds, int dx, int dy) {
        temp.topLeft.set(realBounds.topLeft.x + dx, realBounds.topLeft.y + dy);
        temp.topRight.set(realBounds.topRight.x + dx, realBounds.topRight.y + dy);
        temp.bottomRight.set(realBounds.bottomRight.x + dx, realBounds.bottomRight.y + dy);
        temp.bottomLeft.set(realBounds.bottomLeft.x + dx, realBounds.bottomLeft.y + dy);
        temp.left = realBounds.left + dx;
        temp.top = realBounds.top + dy;
        temp.right = realBounds.right + dx;
        temp.bottom = realBounds.bottom + dy;
    }

    @Override
    public boolean hitTest(PointF touchPoint, RotatableBounds rotatableBounds) {
        // Unrotated: the hit zone is a band 50 px wide on each side of the edges. For bounds (0,
        // 0, 200, 200), the point (10, 100) hits; (100, 100) lies in the inner 50..150 rect and
        // misses; (−60, 100) falls outside the outer rect. Under 100 px in a dimension the inner
        // rect inverts, RectF.contains rejects every point for it, and the whole outer rect counts
        // as a hit.
        if (!isRotated()) {
            RectF inner = new RectF(rotatableBounds);
            inner.inset(50, 50);
            RectF outer = new RectF(rotatableBounds);
            outer.inset(-50, -50);

            return outer.contains(touchPoint.x, touchPoint.y) && !inner.contains(touchPoint.x, touchPoint.y);
        }

        // Rotated: uses a 100×100 box centred on the touch, and the shape is hit if any sample of
        // this.path falls inside it; the bounds argument is not used on this branch.
        RectF inner = new RectF(
                touchPoint.x - 50,
                touchPoint.y - 50,
                touchPoint.x + 50,
                touchPoint.y + 50);
        Path path = this.path;

        // Sample the last built outline once per unit of length
        float len;
        float[] coords = new float[2];
        ArrayList pathCoords = new ArrayList();
        PathMeasure iter = new PathMeasure(path, false);
        len = iter.getLength();
        // An empty path has length 0, gives no samples and therefore no hit; a length of 400.5
        // gives samples at 0 through 400, i.e. 401 points.
        for (int i = 0; i < len; i++) {
            iter.getPosTan(i, coords, null);
            pathCoords.add(new PointF(coords[0], coords[1]));
        }

        // Returns true at the first sample inside the box and false once the samples run out.
        Iterator it = pathCoords.iterator();
        PointF next;
        do {
            if (!it.hasNext()) {
                return false;
            }

            next = (PointF) it.next();
        } while (!inner.contains(next.x, next.y));
        return true;
    }

    /**
     * Replaces the bounds' rect with the axis-aligned box around the current path, which for a
     * rotated outline encloses all four corners; corner points and pointsComputed are left as they
     * are.
     */
    public final void fitToPath(RotatableBounds rotatableBounds) {
        RectF bounds = new RectF();
        this.path.computeBounds(bounds, true);
        rotatableBounds.set(bounds);
    }

    /**
     * The first time it sees a rotated bounds, rotates each rect corner about the rect center by
     * angle and stores the result. While pointsComputed stays set, those corners are reused even
     * if the rect edges change. It then rebuilds the shared path and returns that same object.
     */
    @Override
    public Path getPath(RotatableBounds temp) {
        if (isRotated() && !temp.pointsComputed) {
            temp.pointsComputed = true;
            float cx = temp.centerX();
            float cy = temp.centerY();

            PointF topLeft = new PointF(temp.left, temp.top);
            MiscUtils.rotatePoint(cx, cy, angle, topLeft);
            PointF topRight = new PointF(temp.right, temp.top);
            MiscUtils.rotatePoint(cx, cy, angle, topRight);
            PointF bottomRight = new PointF(temp.right, temp.bottom);
            MiscUtils.rotatePoint(cx, cy, angle, bottomRight);
            PointF bottomLeft = new PointF(temp.left, temp.bottom);
            MiscUtils.rotatePoint(cx, cy, angle, bottomLeft);
            temp.topLeft.set(topLeft);
            temp.topRight.set(topRight);
            temp.bottomRight.set(bottomRight);
            temp.bottomLeft.set(bottomLeft);
        }

        buildPath(temp);
        return this.path;
    }

    // Rebuilds the outline from the plain rect, or from the rotated corners
    public void buildPath(RotatableBounds temp) {
        // Resetting first keeps each call from appending another contour to the same path.
        this.path.reset();
        if (!isRotated()) {
            // The unrotated outline comes from the rect edges alone; the stored corner points are
            // ignored.
            this.path.addRect(temp, Path.Direction.CW);
        } else {
            this.path.moveTo(temp.topLeft.x, temp.topLeft.y);
            this.path.lineTo(temp.topRight.x, temp.topRight.y);
            this.path.lineTo(temp.bottomRight.x, temp.bottomRight.y);
            this.path.lineTo(temp.bottomLeft.x, temp.bottomLeft.y);
            this.path.close();
        }
    }

    /**
     * Moves top-left to (x, y) and re-places top-right and bottom-left along the shape's axes,
     * leaving bottom-right where it is. Each neighbour goes at the distance
     * MiscUtils.distanceToLine returns, in a direction chosen by where the dragged corner lies
     * relative to that neighbour.
     */
    public final void moveTopLeft(float x, float y, RotatableBounds rotatableBounds, boolean preserveAll) {
        rotatableBounds.topLeft.set(x, y);
        float len = (float) MiscUtils.distanceToLine(rotatableBounds.bottomRight, rotatableBounds.topRight, rotatableBounds.topLeft);
        // If top-left is left of or above top-right in either coordinate, top-right goes along
        // angle (the first two branches make the same call); if it is right of or below, it goes
        // along angle + 180. For example, (10, 10) against (110, 60) takes the first branch, and
        // equal points leave top-right unchanged.
        if (rotatableBounds.topLeft.x < rotatableBounds.topRight.x && rotatableBounds.topLeft.y < rotatableBounds.topRight.y) {
            MiscUtils.polarToPointInto(len, angle, rotatableBounds.topLeft, rotatableBounds.topRight);
        } else if (rotatableBounds.topLeft.x < rotatableBounds.topRight.x || rotatableBounds.topLeft.y < rotatableBounds.topRight.y) {
            MiscUtils.polarToPointInto(len, angle, rotatableBounds.topLeft, rotatableBounds.topRight);
        } else if (rotatableBounds.topLeft.x > rotatableBounds.topRight.x || rotatableBounds.topLeft.y > rotatableBounds.topRight.y) {
            MiscUtils.polarToPointInto(len, angle + 180, rotatableBounds.topLeft, rotatableBounds.topRight);
        }

        len = (float) MiscUtils.distanceToLine(rotatableBounds.bottomRight, rotatableBounds.bottomLeft, rotatableBounds.topLeft);
        // If top-left is above or to the right of bottom-left, bottom-left goes along angle + 90;
        // if below or to the left, along angle + 270. Equal points leave it unchanged.
        if (rotatableBounds.topLeft.y < rotatableBounds.bottomLeft.y) {
            MiscUtils.polarToPointInto(len, angle + 90, rotatableBounds.topLeft, rotatableBounds.bottomLeft);
        } else if (rotatableBounds.topLeft.x > rotatableBounds.bottomLeft.x) {
            MiscUtils.polarToPointInto(len, angle + 90, rotatableBounds.topLeft, rotatableBounds.bottomLeft);
        } else if (rotatableBounds.topLeft.y > rotatableBounds.bottomLeft.y || rotatableBounds.topLeft.x < rotatableBounds.bottomLeft.x) {
            MiscUtils.polarToPointInto(len, angle + 270, rotatableBounds.topLeft, rotatableBounds.bottomLeft);
        }

        // Re-anchors on the opposite corner: moveBottomRight at bottom-right's current position
        // re-places top-right and bottom-left, and the false argument stops further recursion.
        if (preserveAll) {
            this.moveBottomRight(rotatableBounds.bottomRight.x, rotatableBounds.bottomRight.y, rotatableBounds, false);
        }

    }

    /**
     * Mirror of moveTopLeft for the top-right corner: top-left and bottom-right are re-placed, and
     * bottom-left stays fixed.
     */
    public final void moveTopRight(float x, float y, RotatableBounds rotatableBounds, boolean preserveAll) {
        rotatableBounds.topRight.set(x, y);
        float len = (float) MiscUtils.distanceToLine(rotatableBounds.bottomLeft, rotatableBounds.topLeft, rotatableBounds.topRight);
        // If top-right is right of or below top-left, top-left goes along angle + 180; if left of
        // or above, along angle.
        if (rotatableBounds.topRight.x > rotatableBounds.topLeft.x || rotatableBounds.topRight.y > rotatableBounds.topLeft.y) {
            MiscUtils.polarToPointInto(len, angle + 180, rotatableBounds.topRight, rotatableBounds.topLeft);
        } else if (rotatableBounds.topRight.x < rotatableBounds.topLeft.x || rotatableBounds.topRight.y < rotatableBounds.topLeft.y) {
            MiscUtils.polarToPointInto(len, angle, rotatableBounds.topRight, rotatableBounds.topLeft);
        }

        len = (float) MiscUtils.distanceToLine(rotatableBounds.bottomLeft, rotatableBounds.bottomRight, rotatableBounds.topRight);
        // If top-right is above or right of bottom-right, bottom-right goes along angle + 90; if
        // below or left, along angle + 270.
        if (rotatableBounds.topRight.y < rotatableBounds.bottomRight.y) {
            MiscUtils.polarToPointInto(len, angle + 90, rotatableBounds.topRight, rotatableBounds.bottomRight);
        } else if (rotatableBounds.topRight.x > rotatableBounds.bottomRight.x) {
            MiscUtils.polarToPointInto(len, angle + 90, rotatableBounds.topRight, rotatableBounds.bottomRight);
        } else if (rotatableBounds.topRight.y > rotatableBounds.bottomRight.y || rotatableBounds.topRight.x < rotatableBounds.bottomRight.x) {
            MiscUtils.polarToPointInto(len, angle + 270, rotatableBounds.topRight, rotatableBounds.bottomRight);
        }

        // Re-anchors against bottom-left's current position without recursing further.
        if (preserveAll) {
            this.moveBottomLeft(rotatableBounds.bottomLeft.x, rotatableBounds.bottomLeft.y, rotatableBounds, false);
        }

    }

    /**
     * Moves bottom-right and re-places top-right and bottom-left; top-left stays fixed.
     */
    public final void moveBottomRight(float x, float y, RotatableBounds rotatableBounds, boolean preserveAll) {
        rotatableBounds.bottomRight.set(x, y);
        float len = (float) MiscUtils.distanceToLine(rotatableBounds.topLeft, rotatableBounds.topRight, rotatableBounds.bottomRight);
        // If bottom-right is below or left of top-right, top-right goes along angle + 270; if
        // above or right, along angle + 90.
        if (rotatableBounds.bottomRight.y > rotatableBounds.topRight.y || rotatableBounds.bottomRight.x < rotatableBounds.topRight.x) {
            MiscUtils.polarToPointInto(len, angle + 270, rotatableBounds.bottomRight, rotatableBounds.topRight);
        } else if (rotatableBounds.bottomRight.y < rotatableBounds.topRight.y || rotatableBounds.bottomRight.x > rotatableBounds.topRight.x) {
            MiscUtils.polarToPointInto(len, angle + 90, rotatableBounds.bottomRight, rotatableBounds.topRight);
        }

        len = (float) MiscUtils.distanceToLine(rotatableBounds.topLeft, rotatableBounds.bottomLeft, rotatableBounds.bottomRight);
        // If bottom-right is right of or below bottom-left, bottom-left goes along angle + 180; if
        // left or above, along angle.
        if (rotatableBounds.bottomRight.x > rotatableBounds.bottomLeft.x) {
            MiscUtils.polarToPointInto(len, angle + 180, rotatableBounds.bottomRight, rotatableBounds.bottomLeft);
        } else if (rotatableBounds.bottomRight.y > rotatableBounds.bottomLeft.y) {
            MiscUtils.polarToPointInto(len, angle + 180, rotatableBounds.bottomRight, rotatableBounds.bottomLeft);
        } else if (rotatableBounds.bottomRight.x < rotatableBounds.bottomLeft.x || rotatableBounds.bottomRight.y < rotatableBounds.bottomLeft.y) {
            MiscUtils.polarToPointInto(len, angle, rotatableBounds.bottomRight, rotatableBounds.bottomLeft);
        }

        // Re-anchors against top-left's current position without recursing further.
        if (preserveAll) {
            this.moveTopLeft(rotatableBounds.topLeft.x, rotatableBounds.topLeft.y, rotatableBounds, false);
        }

    }

    /**
     * Moves bottom-left and re-places top-left and bottom-right; top-right stays fixed.
     */
    public final void moveBottomLeft(float x, float y, RotatableBounds rotatableBounds, boolean preserveAll) {
        rotatableBounds.bottomLeft.set(x, y);
        float len = (float) MiscUtils.distanceToLine(rotatableBounds.topRight, rotatableBounds.topLeft, rotatableBounds.bottomLeft);
        // If bottom-left is below or left of top-left, top-left goes along angle + 270; if above
        // or right, along angle + 90.
        if (rotatableBounds.bottomLeft.y > rotatableBounds.topLeft.y || rotatableBounds.bottomLeft.x < rotatableBounds.topLeft.x) {
            MiscUtils.polarToPointInto(len, angle + 270, rotatableBounds.bottomLeft, rotatableBounds.topLeft);
        } else if (rotatableBounds.bottomLeft.y < rotatableBounds.topLeft.y || rotatableBounds.bottomLeft.x > rotatableBounds.topLeft.x) {
            MiscUtils.polarToPointInto(len, angle + 90, rotatableBounds.bottomLeft, rotatableBounds.topLeft);
        }

        len = (float) MiscUtils.distanceToLine(rotatableBounds.topRight, rotatableBounds.bottomRight, rotatableBounds.bottomLeft);
        // If bottom-left is left of or above bottom-right, bottom-right goes along angle; if right
        // or below, along angle + 180.
        if (rotatableBounds.bottomLeft.x < rotatableBounds.bottomRight.x) {
            MiscUtils.polarToPointInto(len, angle, rotatableBounds.bottomLeft, rotatableBounds.bottomRight);
        } else if (rotatableBounds.bottomLeft.y < rotatableBounds.bottomRight.y) {
            MiscUtils.polarToPointInto(len, angle, rotatableBounds.bottomLeft, rotatableBounds.bottomRight);
        } else if (rotatableBounds.bottomLeft.x > rotatableBounds.bottomRight.x || rotatableBounds.bottomLeft.y > rotatableBounds.bottomRight.y) {
            MiscUtils.polarToPointInto(len, angle + 180, rotatableBounds.bottomLeft, rotatableBounds.bottomRight);
        }

        // Re-anchors against top-right's current position without recursing further.
        if (preserveAll) {
            this.moveTopRight(rotatableBounds.topRight.x, rotatableBounds.topRight.y, rotatableBounds, false);
        }

    }

}
