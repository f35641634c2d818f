/*
 * Runnable that loads every cached user attribute from UserAttributeCacheManager. It filters them
 * with UserAttributesFilter and passes the result to UserAttributesAction through the Filters
 * chain.
 */
package sdk.tasks;

import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributeCacheManager;
import com.instabug.library.util.filters.Filters;

import filters.UserAttributesAction;
import filters.UserAttributesFilter;

public class UserAttributeFilterTask implements Runnable {

    public UserAttributeFilterTask() {
    }

    @Override
    public void run() {
        Filters.applyOn(UserAttributeCacheManager.retrieveAll())
                .apply(new UserAttributesFilter())
                .thenDo(new UserAttributesAction());
    }
}
