/*
 * Download and list settings; DownloadOptions() gives mobile data, roaming and wifi-only all on,
 * rating off and sort 1.
 */
package download

class DownloadOptions(
    var allowMobileData: Boolean = true,
    var allowRoaming: Boolean = true,
    var wifiOnly: Boolean = true,
    val appRating: AppRatingFeature = AppRatingFeature(isEnabled = false),
    var customButtons: List<Any> = emptyList(),
    val defaultSortForCourseList: Int = 1
)
