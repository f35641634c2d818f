/*
 * Supplies a fixed DownloadItem configuration: constructor defaults give the name, size, address
 * parts, port, sort options and paging values, and every feature check below returns false.
 */
package config

import download.DownloadItem
import download.DownloadOptions

class TalentConfig(

    override val name: String = "unit-content",
    override val size: Long = 10,

    override val secure: Boolean = true,
    override var scheme: String = "https://",
    override var domain: String = "portal.example",
    override var apiPath: String = "/api/v2mobile/",
    override var siteUrl: String = "https://www.vendor.example/",
    override val port: Int = 10605,

    override val sortPolicy: DownloadOptions = DownloadOptions(true, true),
    override val pageSize: Int = 4,
    override val defaultSortForCourseList: Int = 1,
) : DownloadItem {

    /**
     * Derived from secure, so it is false with the default secure = true and true only when secure
     * = false is passed.
     */
    override val insecure: Boolean
        get() = !secure

    override val offlineEnabled: Boolean
        get() = false

    override val loggingEnabled: Boolean
        get() = false

    override fun usesDotSeparator(): Boolean = false

    override fun isSecondaryBrand(): Boolean = false

    override fun isLegacy(): Boolean = false

    override fun isErrorPropagationEnabled(): Boolean = false
}
