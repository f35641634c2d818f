/*
 * Maps a list of user attribute entries to new entries that keep each key and value but carry this
 * mapper's session token and the fixed arguments false, 1 and null. The input entries stay
 * unchanged, and an empty list gives an empty list.
 */
package user.attributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Function;
import model.UserAttributeEntry;

public class UserAttributeSessionMapper implements Function {

    public final UserAttributesSyncComponent syncer;

    public final String sessionToken;

    public UserAttributeSessionMapper(UserAttributesSyncComponent syncer, String sessionToken) {
        this.syncer = syncer;
        this.sessionToken = sessionToken;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // Throws NullPointerException when the mapper was built without a sync component.
        Objects.requireNonNull(syncer);
        List<UserAttributeEntry> results = new ArrayList<>();
        List<UserAttributeEntry> entries = (List<UserAttributeEntry>) o;
        for (UserAttributeEntry entry : entries) {
            results.add(new UserAttributeEntry(
                entry.key,
                entry.value,
                this.sessionToken,
                false,
                1,
                null
            ));
        }
        return results;
    }
}
