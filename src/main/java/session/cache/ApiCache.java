/*
 * Counts calls to named API methods, keeping one Api record per name in a concurrent map. The
 * constructor subscribes to session state events. For each event, it posts an ApiCacheFlushTask to
 * the IO pool, and that task uploads the cached records and then clears them once the session has
 * finished. The apis map and apiList are public so that the flush task can read and clear them.
 */
package session.cache;

import android.annotation.SuppressLint;

import com.instabug.library.analytics.model.Api;
import com.instabug.library.analytics.model.Api.Parameter;
import com.instabug.library.core.eventbus.SessionStateEventBus;
import com.instabug.library.model.session.SessionState;
import com.instabug.library.util.threading.PoolProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import functions.Consumer;
import subscription.SessionSubscription;

/**
 * Keeps track of APIs calls.
 * */
@SuppressWarnings({"FieldCanBeLocal", "DeadCode"})
@SuppressFBWarnings({"URF_UNREAD_FIELD", "DLS_DEAD_LOCAL_STORE", "DLS_DEAD_LOCAL_STORE"})
public class ApiCache {
    public final Map<String, Api> apis = new ConcurrentHashMap<>();
    public final List<Api> apiList = Collections.synchronizedList(new ArrayList<Api>());

    public SessionSubscription subscription;

    public ApiCache() {
        subscription = SessionStateEventBus.getInstance().subscribe(new Consumer<SessionState>() {
            @Override
            public void accept(SessionState sessionState) throws Exception {
                PoolProvider.postIOTask(new ApiCacheFlushTask(ApiCache.this, sessionState));
            }
        });
    }

    @SuppressLint("ERADICATE_PARAMETER_NOT_NULLABLE")
    public final void logApiCall(String name, boolean deprecated, Parameter... parameters) {
        // A repeated name only bumps the stored record's count. Two calls to logApiCall("show",
        // false) leave one entry for "show" whose count was incremented once. The deprecated flag
        // and parameters of later calls are ignored.
        Api api = apis.get(name);
        if (api != null) {
            api.incrementCount();
            apis.put(name, api);
        } else {
            apis.put(name, createApi(name, deprecated, parameters));
        }
    }

    public final Api createApi(String name, boolean deprecated, Parameter... parameters) {
        Api api = new Api();
        api.setApiName(name);
        api.setDeprecated(deprecated);
        // Null varargs give an empty list. Otherwise the array is copied into a new ArrayList, so
        // the record does not share the caller's array.
        List<Parameter> parameterList = parameters != null ? new ArrayList<>(Arrays.asList(parameters)) :
                new ArrayList<Parameter>();
        api.setParameters(parameterList);
        return api;
    }
}
