/*
 * Stores a done flag and a progress level in Realm as a Progress; copyFrom takes both values over,
 * nulls included, so the stored copy reads back the same as its source.
 */
package app.data.realm

import app.model3.Progress
import io.realm.RealmObject

open class SessionSettings : RealmObject(), Progress {
    var enabled: Boolean? = null
    var level: Int? = null

    override fun setProgress(progress: Int?) {
        level = progress
    }
    override fun isDone(): Boolean? = enabled
    override fun getProgress(): Int? = level
    override fun setDone(done: Boolean?) {
        enabled = done
    }

    /** Takes another registration state. */
    fun copyFrom(progress: Progress): SessionSettings = also {
        enabled = progress.isDone()
        level = progress.getProgress()
    }
}
