/*
 * Holds the shared state of the user attribute sync: the network client, the preferences that keep
 * the etag, last sync time and ttl, and a request debouncer.
 */
package user.attributes;

import com.instabug.library.internal.utils.PreferencesUtils;
import com.instabug.library.util.TaskDebouncer;

import java.util.concurrent.TimeUnit;

import app.network3.RequestExecutor;
import sync.BaseSyncComponent;

public class UserAttributesRepository extends BaseSyncComponent {

    /**
     * TimeUnit.SECONDS.toMillis(2) gives a 2000 ms debounce window.
     */
    public final TaskDebouncer debouncer = new TaskDebouncer(TimeUnit.SECONDS.toMillis(2));

    public final RequestExecutor networkClient;

    public final PreferencesUtils preferences;

    public UserAttributesRepository(RequestExecutor networkClient, PreferencesUtils preferences) {
        this.preferences = preferences;
        this.networkClient = networkClient;
    }
}
