package sdk.tasks;

/**
 * Enumerate all secure signing types.
 */
public enum SigningOption {
    /**
     * Signing disabled entirely.
     */
    BE_DISABLE_SIGNING,
    /**
     * Signing with keys supplied by users.
     */
    BE_USERS_KEYS
}
