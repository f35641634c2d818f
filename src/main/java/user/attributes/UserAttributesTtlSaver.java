/*
 * Saves the ttl from freshly parsed attributes, converting seconds to milliseconds: 3600 becomes
 * 3600000 under key_user_attrs_ttl. The request chain then compares this value against the time
 * since the last sync.
 */
package user.attributes;

import com.instabug.library.model.UserAttributes;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class UserAttributesTtlSaver implements Consumer<UserAttributes> {

    public final UserAttributesRepository repository;

    public UserAttributesTtlSaver(UserAttributesRepository repository) {
        this.repository = repository;
    }

    @Override
    public void accept(UserAttributes userAttributes) throws Exception {
        final long ttl = TimeUnit.SECONDS.toMillis(userAttributes.getTtl());
        repository.preferences.saveOrUpdateLong("key_user_attrs_ttl", ttl);
    }
}
