/*
 * Implements both bitmap callbacks as empty methods, for callers that need no result handling.
 */
package lannelio;

import android.graphics.Bitmap;

public class NoOpBitmapCallback implements BitmapCallback {
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
    }

    @Override
    public void onError(Throwable th) {
    }
}
