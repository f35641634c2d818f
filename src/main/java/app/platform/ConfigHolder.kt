/*
 * Keeps a mutable config that Koin supplies when the shared instance is created.
 */
package app.platform

import download.DownloadItem

class ConfigHolder {
    var config: DownloadItem = ConfigProvider().dependency.value

    companion object {
        @JvmField
        var instance = ConfigHolder()
    }
}
