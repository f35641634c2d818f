/*
 * Declaration order matters here, because each stored number is a position plus one.
 */
package phases

/**
 * The phases of a unit download, numbered from 1 as DownloadProgress stores them.
 */
enum class PhaseType {
    INITIAL,
    PENDING,
    STOPPED,
    STARTED,
    RUNNING,
    PROGRESS,
    COMPLETED,
    METADATA_COMPLETED,
    FAILED,
    FAILED_NO_RETRY,
    POST_PROCESSING;

    companion object {
        /**
         * Phase 1 gives INITIAL and phase 11 gives POST_PROCESSING; phase 0 or 12 throws
         * ArrayIndexOutOfBoundsException.
         */
        fun name(phase: Int): String = values()[phase - 1].name
    }
}
