/*
 * Uses RxJava 2's io.reactivex.Observable. getProfiles is the synchronous read and observeProfiles
 * the streaming one.
 */
package source

import app.realm.model2.CourseRecord
import content2.Item
import io.reactivex.Observable

/**
 * The stored profile of the signed-in user.
 */
interface ProfileSource {
    fun observeProfiles(): Observable<List<CourseRecord>>
    fun markEnrolled()
    fun saveProfile(profile: Item)
    fun getProfiles(): List<CourseRecord>
}
