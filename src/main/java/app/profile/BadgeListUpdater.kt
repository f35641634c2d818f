/*
 * Puts each emitted badge list into the fragment's badges adapter and redraws all of its rows.
 */
package app.profile

import app.badge.BadgeItemViewModel

class BadgeListUpdater(val fragment: ProfileFragment) : Function1<List<BadgeItemViewModel>, Unit> {
    override fun invoke(it: List<BadgeItemViewModel>) {
        val adapter = fragment.badgesAdapter
        adapter.items = it
        adapter.notifyDataSetChanged()
    }
}
