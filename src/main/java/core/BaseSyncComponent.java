/*
 * Abstract base that makes every subclass supply its own cleanup policy.
 */
package core;

import cleanup.CleanupPolicy;

/**
 * Base of the sources a cleaner reads: each says which policy applies to it.
 */
public abstract class BaseSyncComponent {
    public abstract CleanupPolicy getCleanupPolicy();
}
