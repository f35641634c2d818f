package app.course

import app.util.MiscUtils
import course.model.Topic
import io.reactivex.rxjava3.core.ObservableEmitter
import io.realm.Realm
import io.realm.Sort

/**
 * Emits the stored discussion posts, newest first, limited to [discussionId] when it is given.
 */
class DiscussionFetcher constructor(
	private val repository: DiscussionRepository,
	private val discussionId: Int?,
	private val emitter: ObservableEmitter<List<Topic>>
) : (Realm) -> Unit {

	/**
	 * Runs on a Realm instance; records are mapped to Topic before emitting.
	 */
	override fun invoke(realm: Realm) {
		val result = repository.run {
			realm.buildQuery(discussionId).apply {
				// Sorting by timestamp descending puts the newest posts first.
				sort("timestamp", Sort.DESCENDING)
			}.findAll().map { MiscUtils.toPostJson(it, null) }
		}
		emitter.onNext(result)
		emitter.onComplete()
	}
}
