/*
 * An RxJava Function that maps a string map to UserAttributeEntry values, one per entry, in the
 * map's iteration order.
 */
package user.attributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function;
import model.UserAttributeEntry;

/**
 * Turns the synced attribute map into entries of type 1 (synced from the server).
 */
public class UserAttributesMapConverter implements Function {
    @Override
    public Object apply(Object o) throws Exception {
        List<UserAttributeEntry> entries = new ArrayList<>();
        // Input that is not a Map fails here with a ClassCastException; an empty map yields an
        // empty list.
        for (Map.Entry<String, String> attribute : ((Map<String, String>) o).entrySet()) {
            entries.add(new UserAttributeEntry(attribute.getKey(), attribute.getValue(), null, false, 1, null));
        }
        return entries;
    }
}
