/*
 * Records the current time as key_user_attrs_last_sync. The request chain compares this value
 * against the ttl to decide whether the next call reaches the network.
 */
package user.attributes;

import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.TimeUtils;

import io.reactivex.functions.Consumer;

public class LastSyncTimeSaver implements Consumer<RequestResponse> {

    public final UserAttributesRepository repository;

    public LastSyncTimeSaver(UserAttributesRepository repository) {
        this.repository = repository;
    }

    @Override
    public void accept(RequestResponse response) throws Exception {
        long time = TimeUtils.currentTimeMillis();
        repository.preferences.saveOrUpdateLong("key_user_attrs_last_sync", time);
    }
}
