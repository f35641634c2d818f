/*
 * Reads and writes the stored CourseRecord profiles through RealmHelpers.withRealm. Reads map each
 * record through MiscUtils.toUserJson. Writes check that they are off the main thread and run
 * inside a RealmTransactionRunner, and saveProfile first passes all records to ProfileListQuery
 * before inserting the new one.
 */
package app.course

import androidx.fragment.app.RealmHelpers
import app.realm.model2.CourseRecord
import app.util.MiscUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.internal.operators.observable.ObservableCreate
import io.realm.Realm
import content2.Item
import source.ProfileSource

class ProfileRepository : ProfileSource {

	override fun observeProfiles(): Observable<List<CourseRecord>> {
		// Builds the list only when subscribed, emits it once and then completes.
		return ObservableCreate(ObservableOnSubscribe<List<CourseRecord>> { emitter ->
			emitter.onNext(getProfiles())
			emitter.onComplete()
		})
	}

	override fun markEnrolled() {
		RealmHelpers.checkNotMainThread("Tried to perform Realm write on the Main Thread!")
		RealmHelpers.withRealm(RealmTransactionRunner {
			// Only the first record returned by getProfiles is changed; when none is stored,
			// nothing happens.
			getProfiles().firstOrNull()?.let { record ->
				record.enrolled = true
			}
		})
	}

	override fun saveProfile(
		profile: Item
	) {
		RealmHelpers.checkNotMainThread("Tried to perform Realm write on the Main Thread!")
		RealmHelpers.withRealm(RealmTransactionRunner { realm ->
			/* Replace the stored profiles with the given one. */
			RealmHelpers.withRealm(ProfileListQuery(this))
			// Runs after the ProfileListQuery call returns, inside the same transaction runner.
			realm.insertOrUpdate(MiscUtils.toUserJson(profile, null))
		})
	}

	override fun getProfiles(): List<CourseRecord> {
		return RealmHelpers.withRealm { realm: Realm ->
			realm.where(CourseRecord::class.java).findAll().map { MiscUtils.toUserJson(it, null) }
		}
	}
}
