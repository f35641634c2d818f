/*
 * Realm-stored message record that implements Message2. Its interface views are derived from
 * stored fields: choice and audience cast parent and media, each giving null when the cast fails,
 * and info casts metadata in the same way.
 */
package storage.realm

import app.audience.TargetIds
import app.domain.message.Choice
import app.domain.message.Message2
import app.domain.message.MessageFolder
import app.model2.CourseItem
import attachment.CourseRealm
import io.realm.RealmObject
import database.MessageRecipientsDb

open class ItemEntity : RealmObject(), Message2 {
	override var id : Int = 0
	override var title : String? = null
	override var body : String? = null
	override var summary : String? = null
	override var active : Boolean? = null
	override var timestamp : Int? = null
	override var path : String? = null
	var parent : MessageSenderDb? = null
	override val choice: Choice?
		get() = parent as? Choice

	var media : MessageRecipientsDb? = null
	override val audience: TargetIds?
		get() = media as? TargetIds

	override val folder: MessageFolder?
		get() = try { MessageFolder.valueOf(kindName ?: "") } catch(c : Throwable) { null }
	var metadata : CourseRealm? = null
	var kindName : String? = null
	override val info: CourseItem?
		get() = metadata as? CourseItem

	override var subtitle: String? = null
}
