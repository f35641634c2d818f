/*
 * Draws a fixed path stretched to fill the current bounds, keeping the untouched source path and
 * its original bounds for each redraw. drawFrame builds the stretch matrix, and hitTest reuses
 * that same matrix to map the stored sample points, so hit testing follows the most recent draw.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.draw.common.RotatableBounds;
import app.util.MiscUtils;

import java.util.List;

public class ScalablePathShape extends RotatedRectShape {

  public final Paint paint;
  public Matrix matrix;
  public Path path2;
  public List<PointF> points;
  public final RectF bounds;

  public ScalablePathShape(
      Path path, float strokeWidth, Paint paint, List<PointF> points
  ) {
    super(paint.getColor(), strokeWidth, 0);
    this.path2 = path;
    // Copied so later changes to the caller's paint do not affect this shape.
    this.paint = new Paint(paint);
    this.points = points;

    this.bounds = new RectF();
    path.computeBounds(bounds, true);

    matrix = new Matrix();
  }

  @Override
  public void drawCornerPoints(
      Canvas canvas, PointF p1, PointF p2, PointF p3, PointF p4) {
    MiscUtils.drawLine(canvas, p1, p2, shadowPaint);
    MiscUtils.drawLine(canvas, p1, p4, shadowPaint);
    MiscUtils.drawLine(canvas, p2, p3, shadowPaint);
    MiscUtils.drawLine(canvas, p3, p4, shadowPaint);
  }

  @Override
  public void drawFrame(Canvas canvas, RotatableBounds current, RotatableBounds old) {
    matrix.reset();
    Path path = new Path(path2);
    // FILL scales width and height independently, so the path distorts when the aspect ratio
    // changes.
    matrix.setRectToRect(bounds, new RectF(current), Matrix.ScaleToFit.FILL);
    path.transform(matrix);
    canvas.drawPath(path, paint);
  }

  @Override
  public void updateBounds(
      RotatableBounds current, RotatableBounds old, boolean fixRatio) {
    // Changes under one unit in both directions are committed directly; otherwise old is scaled
    // uniformly about its centre by the larger ratio, e.g. old 100x50 and current 120x50 give 1.2
    // and old becomes 120x60.
    if (Math.abs(old.width() - current.width()) < 1 &&
        Math.abs(old.height() - current.height()) < 1
    ) {
      old.copyFrom(current);
    } else {
      float ratio = Math.max(current.width() / old.width(), current.height() / old.height());
      Matrix matrix = new Matrix();
      matrix.postScale(ratio, ratio, old.centerX(), old.centerY());
      matrix.mapRect(old);
    }
  }

  @Override
  public boolean hitTest(PointF point, RotatableBounds bounds) {
    // Only the stored points are tested, each within 50 units of the touch; before any draw the
    // matrix is identity.
    RectF rect = new RectF(point.x - 50, point.y - 50, point.x + 50, point.y + 50);
    for (PointF p : points) {
      float mat[] = new float[]{p.x, p.y};
      float result[] = new float[2];
      matrix.mapPoints(result, mat);
      if (rect.contains(result[0], result[1])) {
        return true;
      }
    }
    return false;
  }
}
