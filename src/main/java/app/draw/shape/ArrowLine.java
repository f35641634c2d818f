/*
 * Draws a straight line between two mutable endpoints, with a two-stroke head at end when style is
 * "arrow". fitBoundsToPoints derives the bounds from the endpoints and records which edge each
 * endpoint lies on. translate then shifts only the bounds, and drawFrame moves the endpoints back
 * onto the recorded edges before stroking.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import app.draw.common.ControlHandle;
import app.draw.common.RotatableBounds;
import app.util.MiscUtils;

public class ArrowLine extends BaseShape {

  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Only the value "arrow" adds the head; any other value, including null, draws a bare line.
   */
  public String style;
  public float thickness;
  public PointF start, end;

  public ArrowLine(PointF start, PointF end, int color, float thickness) {
    super(color, thickness);
    this.paint.setColor(color);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeWidth(thickness);
    this.start = start;
    this.end = end;
  }

  @Override
  public Path getPath(RotatableBounds bounds) {
    Path path = new Path();

    // The head points sit around end at angle + 225 and angle + 135, symmetric about angle + 180,
    // at the radius 60 passed to polarToPoint.
    float angle = MiscUtils.angleBetween(end.x, end.y, start.x, start.y);
    PointF v1 = MiscUtils.polarToPoint(60, angle + 225, end);
    PointF v2 = MiscUtils.polarToPoint(60, angle + 135, end);

    path.moveTo(start.x, start.y);
    path.lineTo(end.x + 1, end.y + 1);
    if ("arrow".equals(style)) {
      path.moveTo(v1.x, v1.y);
      path.lineTo(end.x, end.y);
      path.lineTo(v2.x, v2.y);
    }

    return path;
  }

  @Override
  public void drawFrame(Canvas canvas, RotatableBounds current, RotatableBounds old) {
    // Side codes: 1 = left/top edge, 2 = right/bottom edge.
    if (current.startXSide == 1) {
      // Each endpoint snaps to the edge recorded by fitBoundsToPoints, so endpoints follow bounds
      // moved by translate; a side code other than 1 or 2 leaves that coordinate unchanged.
      start.x = current.left;
    } else if (current.startXSide == 2) {
      start.x = current.right;
    }
    if (current.startYSide == 1) {
      start.y = current.top;
    } else if (current.startYSide == 2) {
      start.y = current.bottom;
    }
    if (current.endXSide == 1) {
      end.x = current.left;
    } else if (current.endXSide == 2) {
      end.x = current.right;
    }
    if (current.endYSide == 1) {
      end.y = current.top;
    } else if (current.endYSide == 2) {
      end.y = current.bottom;
    }
    canvas.drawPath(getPath(current), paint);
  }

  @Override
  public void drawHandles(
      Canvas canvas, RotatableBounds bounds, ControlHandle[] handles) {
    int color = paint.getColor();
    // Handles hold the endpoint objects themselves, not copies; the array needs at least two
    // entries and only the first two are drawn.
    handles[0].position = start;
    handles[1].position = end;
    for (int i = 0; i < 2; i++) {
      handles[i].color = color;
      handles[i].draw(canvas);
    }
  }

  @Override
  public void drawCornerPoints(
      Canvas canvas, PointF p1, PointF p2, PointF p3, PointF p4) {
  }

  @Override
  public void translate(
      RotatableBounds current, RotatableBounds old, int offsetX, int offsetY) {
    // Only the bounds move, measured from the old baseline; the endpoints catch up on the next
    // drawFrame.
    current.left = old.left + offsetX;
    current.top = old.top + offsetY;
    current.right = old.right + offsetX;
    current.bottom = old.bottom + offsetY;
  }

  @Override
  public void updateBounds(
      RotatableBounds current, RotatableBounds old, boolean fixRatio) {
    old.copyFrom(current);
  }

  @Override
  public boolean hitTest(PointF point, RotatableBounds bounds) {
    // Refreshes bounds and side codes from the endpoints first, e.g. start (10,20) and end (50,5)
    // give left 10, right 50, top 5, bottom 20, startXSide 1, startYSide 2.
    this.fitBoundsToPoints(bounds);

    float angle = MiscUtils.angleBetween(end.x, end.y, start.x, start.y);
    // Points offset at angle + 90 and angle + 270 from each end form a band around the segment;
    // the touch point is truncated to ints before the region test.
    PointF p1 = MiscUtils.polarToPoint(60, angle + 90f, start);
    PointF p2 = MiscUtils.polarToPoint(60, angle + 270f, start);
    PointF p3 = MiscUtils.polarToPoint(60, angle + 270f, end);
    PointF p4 = MiscUtils.polarToPoint(60, angle + 90f, end);

    Region region = new Region();
    Region clip = new Region();
    RectF rect = new RectF();
    Path path = new Path();
    path.moveTo(p1.x, p1.y);
    path.lineTo(p2.x, p2.y);
    path.lineTo(p3.x, p3.y);
    path.lineTo(p4.x, p4.y);
    path.close();
    path.computeBounds(rect, true);
    clip.set((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
    region.setPath(path, clip);

    return region.contains((int) point.x, (int) point.y);
  }

  public final void fitBoundsToPoints(RotatableBounds bounds) {
    // Equal coordinates fall to the else branch, which puts start on the right or bottom edge.
    if (start.x < end.x) {
      bounds.left = start.x;
      bounds.right = end.x;
      bounds.startXSide = 1;
      bounds.endXSide = 2;
    } else {
      bounds.right = start.x;
      bounds.left = end.x;
      bounds.startXSide = 2;
      bounds.endXSide = 1;
    }
    if (start.y < end.y) {
      bounds.top = start.y;
      bounds.bottom = end.y;
      bounds.startYSide = 1;
      bounds.endYSide = 2;
    } else {
      bounds.bottom = start.y;
      bounds.top = end.y;
      bounds.startYSide = 2;
      bounds.endYSide = 1;
    }
  }
}
