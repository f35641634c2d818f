/*
 * Realm-stored badge record served as an ItemInfo, where each interface property reads one of its
 * own string fields, so name returns iconUrl and url returns subtitle.
 */
package app.gamification

import app.summary.model.ItemInfo
import io.realm.RealmObject

open class GamificationBadgeDb : RealmObject(), ItemInfo {

    var badgeLabel: String? = null

    var code: String? = null
    var subtitle: String? = null

    var iconUrl: String? = null
    var badgeDescription: String? = null
    var color: String? = null

    override val name get() = iconUrl
    override val type get() = code
    override val description get() = badgeDescription
    override val url get() = subtitle
    override val label get() = badgeLabel
    override val key get() = color
}
