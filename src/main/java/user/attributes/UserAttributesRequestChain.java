/*
 * Builds the observable that fetches user attributes for a request. It reaches the network only
 * when more than the saved ttl has passed since the last sync, and it routes the call through the
 * repository's debouncer. Any response below 400 records the sync time, but only a 200 also stores
 * the etag, parses the body, saves the new ttl and maps the attributes onward. A 304 therefore
 * still pushes the next request back by a full ttl.
 */
package user.attributes;

import com.instabug.library.network.Request;
import com.instabug.library.util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class UserAttributesRequestChain implements Function {

    public final UserAttributesSyncComponent syncer;

    public UserAttributesRequestChain(UserAttributesSyncComponent syncer) {
        this.syncer = syncer;
    }

    @Override
    public Object apply(Object o) throws Exception {

        final Request request = (Request) o;

        final UserAttributesRepository reference = syncer.repository;
        // the network is only hit once the ttl since the last sync has passed
        final long timeSinceLastSync = TimeUtils.currentTimeMillis() - reference.preferences.getLong("key_user_attrs_last_sync");
        // The comparison is strict. With the last sync at 10000 ms, now at 70000 ms and a ttl of
        // 60000 ms, 60000 is not greater than 60000, so the empty observable is used and nothing
        // is emitted.
        final boolean actuallyDoTheRequest = timeSinceLastSync > reference.preferences.getLong("key_user_attrs_ttl");

        // create an observable with timing constraints
        Observable networkCall = reference.debouncer.debounce(
                (actuallyDoTheRequest) ? reference.networkClient.doRequest(request) : Observable.empty()
        );

        // create the computation chain
        return networkCall
                .filter(new NotErrorResponsePredicate())
                .doOnNext(new LastSyncTimeSaver(reference))
                .filter(new SuccessResponsePredicate())
                .doOnNext(new EtagSaver(reference))
                .map(new ResponseBodyExtractor())
                .map(new UserAttributesFromJson())
                .doOnNext(new UserAttributesTtlSaver(reference))
                .map(new UserAttributesToMap())
                .map(new UserAttributesMapConverter());
    }
}
