/*
 * A Realm model that keeps the status as a string so Realm can store it. The typed property
 * converts in both directions, and the Node type accessors go through it.
 */
package app.data.realm

import app.model2.CourseItem
import app.model3.ItemType
import app.model3.Node
import attachment.CourseRealm
import io.realm.RealmObject

/**
 * Realm-backed assignment answer. The node type is the submission status, stored as its enum
 * name; the label is the name, and the config is the attached file.
 */
open class ContentItem : RealmObject(), Node {
    private var status: String? = null
    private var name: String? = null
    var answerText: String? = null
    var attachment: CourseRealm? = null

    /**
     * Reading gives null for a missing name and for a name ItemType does not have, because valueOf
     * throws and runCatching catches it.
     */
    var submissionStatus: ItemType?
        get() = runCatching { ItemType.valueOf(status ?: "") }.getOrNull()
        set(value) {
            // The enum's toString is stored, which valueOf reads back only while ItemType keeps
            // the default toString.
            status = value?.toString()
        }

    override fun setType(type: ItemType) {
        submissionStatus = type
    }

    override fun getType(): ItemType? = submissionStatus
    override fun getLabel(): String? = name
    override fun setName(name: String?) {
        this.name = name
    }

    /**
     * The attachment is returned as the config, so CourseRealm must be a CourseItem.
     */
    override val config: CourseItem?
        get() = attachment
}
