/*
 * Shows a processed copy of a bitmap inside rectangular bounds, with four corner handles and a
 * thin frame. The constructor prepares the bitmap once through BitmapEffects and turns on bitmap
 * mode only when one was given. Drawing then goes through the inherited drawFrame, which crops the
 * bitmap and passes the slice to drawImage.
 */
package app.draw.shape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;

import app.draw.effect.BitmapEffects;
import app.draw.common.ControlHandle;
import app.draw.common.RotatableBounds;
import app.util.MiscUtils;

import com.instabug.library.Instabug;

import java.util.Objects;

public class CornerImageShape extends BitmapShape {

  public final Context context;

  public CornerImageShape(Bitmap bitmap, Context context) {
    super(Color.RED);

    this.context = context;

    // With a null bitmap the inherited drawFrame draws nothing.
    if (bitmap != null) {
      this.bitmap =
          BitmapEffects.prepare(bitmap, 18, context);
      this.bitmapMode = true;
    }
  }

  @Override
  public void drawCornerPoints(
      Canvas canvas, PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft
  ) {
    MiscUtils.drawLine(canvas, topLeft, topRight, shadowPaint);
    MiscUtils.drawLine(canvas, topLeft, bottomLeft, shadowPaint);
    MiscUtils.drawLine(canvas, topRight, bottomRight, shadowPaint);
    MiscUtils.drawLine(canvas, bottomRight, bottomLeft, shadowPaint);
  }

  @Override
  public void drawHandles(
      Canvas canvas, RotatableBounds bounds, ControlHandle[] handles) {
    Objects.requireNonNull(bounds);

    // Corners run clockwise from top-left; handles may have at most four entries, one per corner.
    PointF[] cornerPoints = new PointF[]{
        new PointF(bounds.left, bounds.top),
        new PointF(bounds.right, bounds.top),
        bounds.bottomRight(),
        new PointF(bounds.left, bounds.bottom)
    };
    for (int i = 0; i < handles.length; i++) {
      handles[i].position = cornerPoints[i];
      handles[i].color = Instabug.getPrimaryColor();
      handles[i].draw(canvas);
    }
  }

  @Override
  @SuppressLint("ERADICATE_RETURN_NOT_NULLABLE")
  public Path getPath(RotatableBounds bounds) {
    // Has no vector outline; callers receive null.
    return null;
  }

  @Override
  public void updateBounds(RotatableBounds current, RotatableBounds old, boolean fixRatio) {
    old.copyFrom(current);
  }

  @Override
  @SuppressLint("ERADICATE_PARAMETER_NOT_NULLABLE")
  public void drawImage(Canvas canvas, Bitmap bitmap, float x, float y) {
    // A null paint draws the pixels with default settings.
    canvas.drawBitmap(bitmap, x, y, null);
  }
}
