// Stand-in for the process-wide listener registry of an outside library that no registry serves
// here: one shared instance holding the registered state listeners.
package registry;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    public final Set<Object> listeners = new LinkedHashSet<>();

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }
}
