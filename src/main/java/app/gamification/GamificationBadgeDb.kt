package app.gamification

import app.summary.model.ItemInfo
import io.realm.RealmObject

open class GamificationBadgeDb : RealmObject(), ItemInfo {

    private var badgeLabel: String? = null

    private var code: String? = null
    private var subtitle: String? = null

    private var iconUrl: String? = null
    private var badgeDescription: String? = null
    private var color: String? = null

    /**
     * Fields map crosswise to the interface: name returns iconUrl, url returns subtitle, key
     * returns color.
     */
    override val name get() = iconUrl
    override val type get() = code
    override val description get() = badgeDescription
    override val url get() = subtitle
    override val label get() = badgeLabel
    override val key get() = color
}
