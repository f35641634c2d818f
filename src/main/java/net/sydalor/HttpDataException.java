/*
 * An IOException for a failed HTTP read that keeps the request's DataSpec and the response
 * headers; the constructor's uri and response code are not stored.
 */
package net.sydalor;

import android.net.Uri;

import datasource.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class HttpDataException extends IOException {

   public final DataSpec dataSpec;
   public final Map<String, List<String>> responseHeaders;

   public HttpDataException(DataSpec dataSpec, Uri uri, Map<String, List<String>> header, long responseCode, java.lang.Throwable cause) {
      super(cause);
      this.dataSpec = dataSpec;
      this.responseHeaders = header;
   }
}
