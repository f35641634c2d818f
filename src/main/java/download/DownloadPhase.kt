/*
 * Lists the states a download can be in; every state except Failed is a singleton compared by
 * identity.
 */
package download

import errors.ActionConfig

sealed class DownloadPhase {
    object Initial : DownloadPhase()
    object Stopped : DownloadPhase()
    object Queued : DownloadPhase()
    object Downloading : DownloadPhase()
    object Completed : DownloadPhase()
    object Cancelled : DownloadPhase()
    /**
     * Failed is a plain class, so two Failed values are equal only when they are the same
     * instance.
     */
    class Failed(val actionConfig: ActionConfig) : DownloadPhase()
    object Idle : DownloadPhase()
    object Waiting : DownloadPhase()
    object Paused : DownloadPhase()
    object Retrying : DownloadPhase()
    object Installing : DownloadPhase()
    object Verifying : DownloadPhase()
    object Finished : DownloadPhase()
    object Unknown : DownloadPhase()
}
