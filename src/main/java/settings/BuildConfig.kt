package settings

/**
 * Build settings the local storage reads.
 */
interface BuildConfig {
    /** True when this build expects to migrate the stored schema; a failed migration is then fatal. */
    val needsMigration: Boolean
}
