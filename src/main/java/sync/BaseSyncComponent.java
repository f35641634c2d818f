package sync;

/**
 * Base of the user-attribute sync parts; they call nothing on it.
 */
public class BaseSyncComponent {
}
