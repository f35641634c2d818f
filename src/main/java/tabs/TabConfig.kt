/*
 * Holds a tab's title and page factory; initialTitle keeps the first title.
 */
package tabs

import app.course.download2.DownloadScreen

data class TabConfig(var title: String, var factory: () -> DownloadScreen) {
    val initialTitle = title
}
