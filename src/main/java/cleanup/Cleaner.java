/*
 * Subclasses get the provider passed to the constructor and return the items to dispose from
 * collectDisposables.
 */
package cleanup;

import java.util.Collection;

/**
 * Picks the items of one kind that are due for disposal.
 */
public abstract class Cleaner<T> {
    public final Object provider;

    public Cleaner(Object provider) {
        this.provider = provider;
    }

    public abstract Collection<Disposable> collectDisposables();
}
