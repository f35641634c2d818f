/*
 * Realm-stored player progress (level, XP, coins and badges) exposed through the paged-response
 * interface, with each paging getter returning one of these fields.
 */
package app.gamification

import app.summary.model.PagedResponse
import io.realm.RealmList
import io.realm.RealmObject

open class Gamification : RealmObject(), PagedResponse {

    var currentLevel: Int? = null

    var nextLevel: Int? = null
    var xpTotal: Int? = null
    var coinsTotal: Int? = null
    var badges: RealmList<GamificationBadgeDb> = RealmList<GamificationBadgeDb>()

    override fun getTotalPages() = currentLevel
    override fun getCurrentPage() = xpTotal
    override fun getPageSize() = nextLevel
    /**
     * Copies the Realm badge list into a plain Kotlin list.
     */
    override fun getItems() = badges.toList()
    override fun getNextPage() = coinsTotal
}
