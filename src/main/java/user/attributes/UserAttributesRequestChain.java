package user.attributes;

import com.instabug.library.network.Request;
import com.instabug.library.util.TimeUtils;

import functions.Action;
import functions.Consumer;
import functions.Function;
import internal.RxFunctions;
import rx.RxObservable;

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
        // Equal values skip the request; with nothing stored both reads give the same default, so
        // the first call depends on it.
        final boolean actuallyDoTheRequest = timeSinceLastSync > reference.preferences.getLong("key_user_attrs_ttl");

        // create an observable with timing constraints
        RxObservable networkCall = reference.debouncer.debounce(
                (actuallyDoTheRequest) ? reference.networkClient.doRequest(request) : RxObservable.empty()
        );

        final Consumer<Object> emptyConsumer = RxFunctions.EMPTY_CONSUMER;
        final Action emptyAction = RxFunctions.EMPTY_ACTION;

        // create the computation chain
        return networkCall
                .filter(new NotErrorResponsePredicate())
                .doOnEach(new LastSyncTimeSaver(reference), emptyConsumer, emptyAction, emptyAction)
                .filter(new SuccessResponsePredicate())
                .doOnEach(new EtagSaver(reference), emptyConsumer, emptyAction, emptyAction)
                .map(new ResponseBodyExtractor())
                .map(new UserAttributesFromJson())
                .doOnEach(new UserAttributesTtlSaver(reference), emptyConsumer, emptyAction, emptyAction)
                .map(new UserAttributesToMap())
                .map(new UserAttributesMapConverter());
    }
}
