package app.session2

/**
 * Two-state result with no payload, returned by resetPassword.
 */
enum class Outcome {
    SUCCESS,
    FAILURE
}
