/*
 * Starts a download for an item, trigger and question, emitting Boolean results.
 */
package download

import app.model3.CourseItem
import app.model3.Question
import io.reactivex.rxjava3.core.Observable

interface DownloadStarter {
    fun start(item: CourseItem, trigger: DownloadTrigger, unit: Question): Observable<Boolean>
}
