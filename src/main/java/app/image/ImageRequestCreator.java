/*
 * Builds an image request from a uri or resource id and loads it into an ImageView on the main
 * thread. It serves a memory-cached bitmap at once when present, and otherwise shows the
 * placeholder and submits an async action.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

public class ImageRequestCreator {

    /**
     * The counter is static, so requests from every creator get distinct, increasing ids.
     */
    public static final AtomicInteger requestIds = new AtomicInteger(0);

    public final ImageLoader loader;
    public final ImageRequest.ImageRequestBuilder builder;

    public Drawable placeholder;
    public Drawable errorDrawable;

    public ImageRequestCreator(ImageLoader loader, Uri uri, int resourceId) {
        this.loader = loader;
        this.builder = new ImageRequest.ImageRequestBuilder(uri, resourceId, loader.config);
    }

    public final ImageRequest createRequest(long started) {
        int requestId = requestIds.getAndIncrement();
        // The default priority is written back into the builder, so later requests from this
        // creator keep it.
        if (builder.priority == 0) {
            // Fall back to the default priority when none was set.
            builder.priority = 2;
        }

        ImageRequest request = new ImageRequest(builder.uri, builder.resourceId,
                null, null, builder.width, builder.height, false,
                false, 0, false,
                0, 0, 0,
                false, false, builder.config,
                builder.priority, null);
        request.requestId = requestId;
        request.creationTime = started;
        if (loader.loggingEnabled) {
            ImageUtils.log("Main", "created", request.getLogId(), request.toString());
        }
        return request;
    }

    public void loadInto(ImageView target, ImageCallback callback) {
        long started = System.nanoTime();
        // The check runs before any view or cache work, so an off-main call changes nothing.
        if (!ImageUtils.isMainThread()) {
            throw new IllegalStateException("Method call should happen from the main thread.");
        }

        // A request with neither a uri nor a resource id only cancels any pending load and shows
        // the placeholder.
        boolean hasRequest = (builder.uri != null || builder.resourceId != 0);

        if (!hasRequest) {
            loader.cancelRequest(target);
            ViewImageSetter.setPlaceholder(target, placeholder);
            return;
        }

        ImageRequest request = createRequest(started);
        String key = ImageUtils.createKey(request, ImageUtils.keyBuilder);
        // The key builder is shared and static, so it is cleared after each key; otherwise the
        // next key would carry this text.
        ImageUtils.keyBuilder.setLength(0);

        if (NetworkPolicy.shouldReadFromMemory(0)) {
            Bitmap bitmap = loader.getCachedBitmap(key);
            if (bitmap != null) {
                // A memory hit cancels any older request for the view before setting the bitmap,
                // so a late result cannot overwrite it.
                loader.cancelRequest(target);
                ViewImageSetter.setBitmap(target, loader.context, bitmap, ImageLoader.LoadedFrom.MEMORY, false,
                        loader.indicatorsEnabled);
                if (loader.loggingEnabled) {
                    ImageUtils.log("Main", "completed", request.getLogId(), "from " + ImageLoader.LoadedFrom.MEMORY);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }
        }

        // The placeholder shows while the submitted action loads the image, and on failure the
        // action has the error drawable.
        ViewImageSetter.setPlaceholder(target, placeholder);

        ImageAction action = new ImageAction(loader, target, request, 0, 0, 0,
                errorDrawable, key, null, callback, false);

        loader.submit(action);
    }
}
