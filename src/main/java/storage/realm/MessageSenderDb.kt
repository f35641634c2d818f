package storage.realm

import app.domain.message.Choice
import io.realm.RealmObject

/**
 * Stored as ItemEntity.parent and read back through its choice property.
 */
open class MessageSenderDb  : RealmObject(), Choice {
	override var id: Int = 0
	override var label : String? = null
	override var slug : String? = null
	override var code : String? = null
	override var description : String? = null
}
