package app.storage

/**
 * The settings store StorageModelFactory builds from the context: the encrypted preferences, which
 * the tree holds under this second name.
 */
typealias StorageManager = app.session3.EncryptedPreferenceStore
