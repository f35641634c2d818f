/*
 * Prepares an HttpURLConnection for a multipart/form-data upload and opens a UTF-8 writer over its
 * body. The boundary is "===" plus the current milliseconds plus "===".
 */
package app.network3;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;

public class MultipartWriter {
    public final String boundary;
    public OutputStream outputStream;
    public PrintWriter writer;

    public MultipartWriter(HttpURLConnection connection) throws IOException {
        boundary = "===" + System.currentTimeMillis() + "===";

        connection.setUseCaches(false);
        connection.setDoOutput(true); // indicates POST method
        connection.setDoInput(true);
        // The body is streamed in chunks of 1 << 20 = 1,048,576 bytes instead of being buffered
        // whole.
        connection.setChunkedStreamingMode(1 << 20);
        connection.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);

        // Headers are set before this call because getOutputStream connects, after which request
        // properties can't change.
        this.outputStream = connection.getOutputStream();
        this.writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"), true);
    }


}
