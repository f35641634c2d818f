package app.model3

import androidx.fragment.app.RealmHelpers

/**
 * The first session, by start time, of the multisession the learner is registered in; null when
 * the learner is registered in none.
 */
fun Requirements.currentSession(): Detail? =
    RealmHelpers.registeredSession(this)?.getItems()?.minByOrNull { it.getOrder() ?: 0 }
