/*
 * Keeps only responses with code 200. Other successes, such as 204 or 304, stop here and update
 * neither etag nor attributes.
 */
package user.attributes;

import com.instabug.library.network.RequestResponse;

import io.reactivex.functions.Predicate;

public class SuccessResponsePredicate implements Predicate {
    @Override
    public boolean test(Object o) throws Exception {
        RequestResponse requestResponse = (RequestResponse) o;
        return requestResponse.getResponseCode() == 200;
    }
}
