/*
 * Stores a recent search as a Realm object that also acts as a download event, keeping its context
 * as an enum name string.
 */
package model.event

import download.DownloadContext
import download.DownloadEvent
import io.realm.RealmObject

open class RecentSearchDb : RealmObject(), DownloadEvent {

    var label: String? = ""

    var contextName: String? = null

    override var timestamp: Int = 0

    override var id: String? = ""

    override fun description(): String? {
        return label
    }

    override val context: DownloadContext
        get() = try {
            // A null or unknown name makes enumValueOf throw, so the getter falls back to UNIFIED.
            enumValueOf<DownloadContext>(contextName ?: "")
        } catch (t: Throwable) {
            DownloadContext.UNIFIED
        }

}
