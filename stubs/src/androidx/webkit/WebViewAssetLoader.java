// Stand-in for androidx.webkit.WebViewAssetLoader of androidx.webkit:webkit (not served here): the
// members the app calls. Requests for https://<domain><path>... are answered by the path's handler.
package androidx.webkit;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class WebViewAssetLoader {
    public static final String DEFAULT_DOMAIN = "appassets.androidplatform.net";

    public interface PathHandler {
        WebResourceResponse handle(String path);
    }

    /** Serves the files of the app's assets folder. */
    public static final class AssetsPathHandler implements PathHandler {
        private final Context context;

        public AssetsPathHandler(Context context) {
            this.context = context;
        }

        @Override
        public WebResourceResponse handle(String path) {
            try {
                InputStream stream = context.getAssets().open(path);
                String extension = MimeTypeMap.getFileExtensionFromUrl(path);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                return new WebResourceResponse(mimeType == null ? "text/plain" : mimeType, null, stream);
            } catch (IOException e) {
                return new WebResourceResponse(null, null, null);
            }
        }
    }

    private static final class PathMatcher {
        final boolean httpEnabled;
        final String authority;
        final String path;
        final PathHandler handler;

        /**
         * This constructor accepts any path, whereas the library throws IllegalArgumentException
         * when building with a path that does not start and end with '/'.
         */
        PathMatcher(String authority, String path, boolean httpEnabled, PathHandler handler) {
            this.authority = authority;
            this.path = path;
            this.httpEnabled = httpEnabled;
            this.handler = handler;
        }

        PathHandler match(Uri uri) {
            if ("http".equals(uri.getScheme()) && !httpEnabled) return null;
            if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) return null;
            if (!authority.equals(uri.getAuthority())) return null;
            if (uri.getPath() == null || !uri.getPath().startsWith(path)) return null;
            return handler;
        }
    }

    public static final class Builder {
        private boolean httpAllowed;
        private String domain = DEFAULT_DOMAIN;
        private final List<String> paths = new ArrayList<>();
        private final List<PathHandler> handlers = new ArrayList<>();

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setHttpAllowed(boolean httpAllowed) {
            this.httpAllowed = httpAllowed;
            return this;
        }

        public Builder addPathHandler(String path, PathHandler handler) {
            paths.add(path);
            handlers.add(handler);
            return this;
        }

        public WebViewAssetLoader build() {
            List<PathMatcher> matchers = new ArrayList<>();
            for (int i = 0; i < handlers.size(); i++) {
                matchers.add(new PathMatcher(domain, paths.get(i), httpAllowed, handlers.get(i)));
            }
            return new WebViewAssetLoader(matchers);
        }
    }

    private final List<PathMatcher> matchers;

    WebViewAssetLoader(List<PathMatcher> matchers) {
        this.matchers = matchers;
    }

    /** The first handler whose rule matches and that answers wins; null lets the WebView load it. */
    public WebResourceResponse shouldInterceptRequest(Uri url) {
        for (PathMatcher matcher : matchers) {
            PathHandler handler = matcher.match(url);
            if (handler == null) continue;
            WebResourceResponse response = handler.handle(url.getPath().replaceFirst(matcher.path, ""));
            if (response != null) return response;
        }
        return null;
    }
}
