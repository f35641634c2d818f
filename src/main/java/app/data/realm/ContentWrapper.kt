/*
 * Stored wrapper whose settings come from its contentRef lesson, or null when unset.
 */
package app.data.realm

import app.model3.Settings2
import app.model3.SettingsHolder
import io.realm.RealmObject

open class ContentWrapper : RealmObject(), SettingsHolder {
    var contentRef: Lesson? = null

    override fun getSettings(): Settings2? = contentRef
}
