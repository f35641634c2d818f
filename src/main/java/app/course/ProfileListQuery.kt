/*
 * Hands every stored CourseRecord in the given Realm to MiscUtils.closeAllRealmObjects and returns
 * that call's Boolean result.
 */
package app.course

import app.realm.model2.CourseRecord
import app.util.MiscUtils
import io.realm.Realm

/**
 * Deletes every stored [CourseRecord].
 */
class ProfileListQuery(private val repository: ProfileRepository) : (Realm) -> Boolean {
	override fun invoke(realm: Realm): Boolean {
		return MiscUtils.closeAllRealmObjects(realm.where(CourseRecord::class.java)
			.findAll())
	}
}
