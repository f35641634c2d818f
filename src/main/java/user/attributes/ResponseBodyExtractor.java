/*
 * Returns the response body as a String. It falls back to "{}" when the response or its body is
 * null, so the JSON parsing downstream gets an empty object.
 */
package user.attributes;

import com.instabug.library.network.RequestResponse;

import io.reactivex.functions.Function;

public class ResponseBodyExtractor implements Function {
    @Override
    public Object apply(Object o) throws Exception {
        RequestResponse response = (RequestResponse) o;
        if (response != null && response.getResponseBody() != null)
            return (String) response.getResponseBody();
        else return "{}";
    }
}
