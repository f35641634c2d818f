/*
 * Base for shapes that show part of a bitmap inside their bounds, with subclasses deciding how the
 * slice is painted through drawImage. drawFrame clamps the bounds to the bitmap, crops that area
 * and hands it on.
 */
package app.draw.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import app.draw.common.RotatableBounds;

public abstract class BitmapShape extends BaseShape {

  public Bitmap bitmap;

  public BitmapShape(int color) {
    super(color, 0);
  }

  @Override
  public void drawFrame(Canvas canvas, RotatableBounds current, RotatableBounds old) {
    if (bitmap != null) {
      float left = current.left;
      float top = current.top;
      float width = current.width();
      float height = current.height();

      // Clamp to the bitmap: e.g. left -10 and width 50 on a 100-wide bitmap give left 0, width
      // 40; nothing is drawn once width or height reaches zero.
      if (left < 0) {
        width += left;
        left = 0;
      }
      if (top < 0) {
        height += top;
        top = 0;
      }
      if (left + width > bitmap.getWidth()) {
        width = bitmap.getWidth() - left;
      }
      if (top + height > bitmap.getHeight()) {
        height = bitmap.getHeight() - top;
      }

      if (width > 0 && height > 0) {
        Bitmap sub = Bitmap.createBitmap(bitmap, (int) left, (int) top, (int) width,
            (int) height);
        // A clipped leading edge right- or bottom-aligns the slice to the bounds, so it lands
        // where it was cut from.
        drawImage(canvas, sub, current.left < 0 ? current.right - sub.getWidth() :
            current.left, current.top < 0 ? current.bottom - sub.getHeight() : current.top);
      }
    }
  }

  @Override
  public void translate(
      RotatableBounds current, RotatableBounds old, int offsetX, int offsetY ) {
    current.left = old.left + offsetX;
    current.top = old.top + offsetY;
    current.right = old.right + offsetX;
    current.bottom = old.bottom + offsetY;
  }

  @Override
  public boolean hitTest(PointF point, RotatableBounds bounds) {
    // Accepts touches up to 20 plus the stroke width outside the bounds.
    float threshold = 20f + strokePaint.getStrokeWidth();
    RectF r = new RectF(bounds);
    r.inset(-threshold, -threshold);
    return r.contains((int) point.x, (int) point.y);
  }

  public abstract void drawImage(
      Canvas canvas, Bitmap bitmap, float left, float top);
}
