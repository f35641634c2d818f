/*
 * Keeps responses whose code is below 400, so 2xx and 3xx pass and 4xx and 5xx are dropped.
 */
package user.attributes;

import com.instabug.library.network.RequestResponse;

import io.reactivex.functions.Predicate;

public class NotErrorResponsePredicate implements Predicate {
    @Override
    public boolean test(Object o) throws Exception {
        RequestResponse requestResponse = (RequestResponse) o;
        return requestResponse.getResponseCode() < 400;
    }
}
