package app.session2

/**
 * Two-state result with no payload, returned by resolveSso.
 */
enum class Outcome {
    SUCCESS,
    FAILURE
}
