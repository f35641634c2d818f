package app.course

import androidx.fragment.app.v0_2
import app.realm.model2.CourseRecord
import app.util.toRealmRecord
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.internal.operators.observable.ObservableCreate
import io.realm.Realm
import content2.Item
import source.ProfileSource

/**
 * Stores course profiles in Realm; writes run through RealmTransactionRunner and refuse the main
 * thread.
 */
class ProfileRepository : ProfileSource {

	override fun observeProfiles(): Observable<List<CourseRecord>> {
		// Reads synchronously on subscribe, then emits one list and completes.
		return ObservableCreate(ObservableOnSubscribe<List<CourseRecord>> { emitter ->
			emitter.onNext(getProfiles())
			emitter.onComplete()
		})
	}

	override fun markEnrolled() {
		v0_2.b0("Tried to perform Realm write on the Main Thread!")
		v0_2.z0(RealmTransactionRunner {
			// Only the first stored profile is changed; with none stored, nothing is written.
			getProfiles().firstOrNull()?.let { record ->
				record.enrolled = true
			}
		})
	}

	override fun saveProfile(
		profile: Item
	) {
		v0_2.b0("Tried to perform Realm write on the Main Thread!")
		// Deletion and insert share one transaction, so the new profile replaces all old ones
		// together.
		v0_2.z0(RealmTransactionRunner { realm ->
			/* Replace the stored profiles with the given one. */
			v0_2.z0(ProfileListQuery(this))
			realm.Q(profile.toRealmRecord(null))
		})
	}

	override fun getProfiles(): List<CourseRecord> {
		return v0_2.z0 { realm: Realm ->
			realm.where(CourseRecord::class.java).findAll().map { it.toRealmRecord(null) }
		}
	}
}
