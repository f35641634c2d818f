package cleanup;

/**
 * An item a cleaner looks at, holding a T.
 */
public interface CleanupItem<T> {
}
