/*
 * Media lookups keyed by ActivityType; findMediaItem also takes a String and emits an Int paired
 * with a Container.
 */
package app.session2

import app.model2.ActivityType
import app.model2.Attributes
import app.model2.Container
import io.reactivex.rxjava3.core.Observable

interface MediaRepository {

    fun findMediaItem(p1: ActivityType, p2: String): Observable<Pair<Int, Container>>
    fun loadMedia(p1: ActivityType): Observable<Attributes>
}
