package app.session2

import app.model2.ActivityType
import app.model2.Attributes
import app.model2.Container
import bn.g_2
import sl.j_2

interface MediaRepository {

    /**
     * Returns an Int paired with the matching Container.
     */
    fun findMediaItem(p1: ActivityType, p2: String): j_2<g_2<Int, Container>>
    fun loadMedia(p1: ActivityType): j_2<Attributes>
}
