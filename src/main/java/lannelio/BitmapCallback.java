/*
 * Receives the outcome of a bitmap load: the bitmap, or the failure.
 */
package lannelio;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onError(Throwable th);
}
