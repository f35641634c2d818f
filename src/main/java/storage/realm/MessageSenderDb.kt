/*
 * Realm-stored message sender implementing Choice, whose name is kept in the label field.
 */
package storage.realm

import app.domain.message.Choice
import io.realm.RealmObject

open class MessageSenderDb  : RealmObject(), Choice {
	override var id: Int = 0
	var label : String? = null
	override var lastName : String? = null
	override var nameFormatted : String? = null
	override var avatar : String? = null

	override fun getName(): String? = label
}
