/*
 * Paints a bitmap as a circular, magnified crop with a thin dark ring, and answers touches against
 * that circle. Each drawImage call recomputes centerX, centerY, radius and handlePoint from the
 * bitmap and its draw offset, so hitTest and drawHandles reflect the last image drawn. Before the
 * first draw the radius is 0, hitTest finds no hit and the handle sits at the bounds' center.
 * updateBounds scales the working bounds uniformly so it covers the real bounds.
 */
package app.draw.shape;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.instabug.library.Instabug;

import app.util.MiscUtils;
import geometry.ControlHandle;
import geometry.RotatableBounds;

public class CircleBitmapShape extends BitmapShape {
    /**
     * Circle geometry in canvas coordinates; drawImage writes it and hitTest reads it.
     */
    public float centerX;
    public float centerY;
    public float radius;
    /**
     * Point on the circle at 45 degrees from the center, set through MiscUtils.polarToPoint; null
     * until the first drawImage.
     */
    public PointF handlePoint;

    /**
     * Keeps the bitmap as given, sets bitmapMode to true and passes a fixed opaque red to the
     * parent constructor.
     */
    public CircleBitmapShape(Bitmap scaledBitmap) {
        super(0xFFFF0000);
        this.bitmap = scaledBitmap;
        bitmapMode = true;
    }


    /**
     * Only handles[2] is positioned and drawn, so the array needs at least three entries; it falls
     * back to the bounds' center while handlePoint is still null.
     */
    @Override
    public void drawHandles(Canvas canvas, RotatableBounds realBounds, ControlHandle[] handles) {

        PointF handlePosition = handlePoint != null ? handlePoint : realBounds.getCenter();
        handles[2].position = (handlePosition);
        handles[2].color = Instabug.getPrimaryColor();
        handles[2].draw(canvas);
    }



    /**
     * Supplies no outline path; this shape returns null.
     */
    @Override
    @SuppressLint("ERADICATE_RETURN_NOT_NULLABLE")
    public Path getPath(RotatableBounds temp) {
        return null;
    }

    /**
     * Within 1 px in both width and height, temp just takes realBounds. Otherwise temp is scaled
     * about its own center by the larger ratio, keeping its aspect: realBounds 200×100 and temp
     * 100×100 give ratios 2 and 1, so temp becomes 200×200. The start flag is not read.
     */
    @Override
    public void updateBounds(RotatableBounds realBounds, RotatableBounds temp, boolean start) {
        if (Math.abs(temp.width() - realBounds.width()) < 1 && Math.abs(temp.height() - realBounds.height()) < 1) {
            temp.copyFrom(realBounds);
        } else {
            float nw = realBounds.width() / temp.width();
            float nh = realBounds.height() / temp.height();
            float scale = Math.max(nw, nh);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale, temp.centerX(), temp.centerY());
            matrix.mapRect(temp);
        }
    }

    /**
     * The bounds argument is not read; the circle comes from the last drawImage. Region.setPath
     * clips the circle to its truncated integer bounding box, and the touch is truncated too, so
     * (10.9, 5.2) is tested as (10, 5).
     */
    @Override
    public boolean hitTest(PointF point, RotatableBounds centerPlacementBounds) {
        Region region = new Region();
        RectF bounds = new RectF();
        Path path = new Path();
        path.addCircle(centerX, centerY, radius, Path.Direction.CW);
        path.computeBounds(bounds, true);
        region.setPath(path, new Region(
                (int) bounds.left,
                (int) bounds.top,
                (int) bounds.right,
                (int) bounds.bottom));

        return region.contains((int) point.x, (int) point.y);
    }

    @Override
    @SuppressLint("ERADICATE_PARAMETER_NOT_NULLABLE")
    public void drawImage(Canvas canvas, Bitmap bitmap, float left, float top) {
        // Integer halves feed the radius but float halves feed the center: a 101×80 bitmap drawn
        // at (0, 0) gives radius min(50, 40) = 40 and center (50.5, 40).
        radius = Math.min(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        centerX = left + bitmap.getWidth() / 2f;
        centerY = top + bitmap.getHeight() / 2f;
        handlePoint = MiscUtils.polarToPoint(radius, 45, new PointF(centerX, centerY));
        final Bitmap overlay = bitmap;
        int overlayWidth = overlay.getWidth();
        int overlayHeight = overlay.getHeight();
        int overlayScale = 200; // 200%
        int targetWidth = overlayWidth * overlayScale / 100;
        int targetHeight = overlayHeight * (overlayScale) / 100;
        Bitmap scaledOverlay = Bitmap.createScaledBitmap(overlay, targetWidth, targetHeight, true);
        // Doubling, then cropping the middle: for 100×80 the scaled copy is 200×160, dx = |100 −
        // 200| / 2 = 50 and dy = 40, so the crop takes the 100×80 region at (50, 40), the central
        // half at twice its size.
        int dx = overlayWidth - targetWidth;
        int dy = overlayHeight - targetHeight;
        dx = Math.abs(dx) / 2;
        dy = Math.abs(dy) / 2;
        int x = dx;
        int y = dy;
        int width = overlayWidth;
        int height = overlayHeight;
        scaledOverlay = Bitmap.createBitmap(scaledOverlay, x, y, width, height);

        Rect borderRect = new Rect(0, 0, scaledOverlay.getWidth(), scaledOverlay.getHeight());
        // Grows the rect by 6 px on every side to (−6, −6, w + 6, h + 6), so the output is 12 px
        // larger each way, e.g. 112×92 for a 100×80 crop.
        borderRect.inset(-3 * 2, -3 * 2);
        Bitmap output = Bitmap.createBitmap(borderRect.width(), borderRect.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(output);

        Paint shape2 = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Clears to fully transparent so everything outside the disc stays see-through.
        c.drawARGB(0, 0, 0, 0);
        shape2.setColor(0xFF424242);

        // Center and radius come from borderRect, whose origin is −6; for 100×80 that gives a
        // center of (50, 40) and a radius of 40.
        float cx = borderRect.centerX();
        float cy = borderRect.centerY();
        float icx = cx;
        float icy = cy;
        float radius = Math.min(cx, cy);
        float radius1 = radius;
        c.drawCircle(icx, icy, radius1, shape2);

        // SRC_IN keeps the bitmap's pixels only where the disc was painted, so the grey fill only
        // supplies coverage and never shows itself.
        shape2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Drawing into borderRect stretches the crop by 12 px and shifts it by −6 in both axes.
        c.drawBitmap(scaledOverlay, null, borderRect, shape2);

        shape2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        shape2.setColor(0xFF000000);
        shape2.setStyle(Paint.Style.STROKE);
        shape2.setStrokeWidth(2f);
        // draw circle
        // Radius of circle is 1/2 of shortest dimension.
        radius = Math.min(cx, cy);

        // The 2 px ring sits on radius − 2, so it covers radius − 3 to radius − 1 and stays inside
        // the disc's edge.
        c.drawCircle(cx, cy, radius - 2f, shape2);
        // Composited at (left, top) with no paint; the same offset was added to centerX and
        // centerY above.
        canvas.drawBitmap(output, left, top, null);
    }

    /**
     * Corner markers are not drawn for the circle.
     */
    @Override
    public void drawCornerPoints(Canvas canvas, PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft) {
    }
}
