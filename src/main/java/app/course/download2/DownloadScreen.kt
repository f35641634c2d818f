/*
 * Declares what a download screen exposes: a selected page, a binding-scoped runner, a visible
 * item count, and loading-progress display and observation.
 */
package app.course.download2

interface DownloadScreen {
    var selectedPage: Int

    fun runWithBinding(what: (DownloadScreen) -> Unit)

    fun setVisibleItemCount(countItems: Int)

    fun hideProgress()

    fun setLoadingProgress(progress: Int)

    fun observeProgress(handler: (Int) -> Unit)
}
