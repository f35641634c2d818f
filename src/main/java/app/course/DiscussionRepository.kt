package app.course

import androidx.fragment.app.RealmHelpers
import app.realm.model.DiscussionPost
import app.realm.model.DiscussionReply
import app.util.MiscUtils
import course.model.Reply
import course.model.Topic
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate
import io.realm.Realm
import io.realm.RealmQuery
import app.util2.EventLogger
import concurrent.schedulers.AuthRepository
import source.DiscussionSource

/**
 * Stores discussion topics and their replies in Realm.
 */
class DiscussionRepository(
	private val log: EventLogger,
	private val schedulers: AuthRepository
) : DiscussionSource {

	/**
	 * Query for the stored posts, limited to [dunId] when it is given.
	 */
	fun Realm.buildQuery(
		dunId: Int?
	): RealmQuery<DiscussionPost> {
		// With a null id the query is unfiltered and matches every post.
		return where(DiscussionPost::class.java).apply {
			dunId?.let { id ->
				equalTo("id", id)
			}
		}
	}

	/**
	 * Fetch a list of [Topic]s from persistence.
	 *
	 * @return All stored discussion [Topic]s.
	 */
	override fun getAllDiscussions(): Observable<List<Topic>> {
		return getDiscussions(null)
	}

	/**
	 * Fetch a list of [Topic]s from persistence.
	 *
	 * @param id The id of the discussion, or null for all of them.
	 * @return The matching discussion [Topic]s, newest first.
	 */
	override fun getDiscussions(
		id: Int?
	): Observable<List<Topic>> {
		return ObservableCreate(ObservableOnSubscribe<List<Topic>> { emitter ->
			RealmHelpers.withRealm(DiscussionFetcher(this@DiscussionRepository, id, emitter))
		})
	}

	/**
	 * Like a reply that is marked in persistence with the supplied [id].
	 *
	 * @param id The [DiscussionReply] id that was liked.
	 * @param liked The new liked state of the reply.
	 * @return The result of the async operation.
	 */
	override fun likeReply(id: Int, liked: Boolean): Observable<Unit> {
		// Schedulers are resolved per call through Koin.
		val realmSchedulers = SchedulersHolder().schedulers.value
		return realmWriteObservable(go@{ realm: Realm ->
			val reply = realm.where(DiscussionReply::class.java).apply {
				equalTo("id", id)
			}.findFirst() ?: return@go

			// Counts change only when the state actually flips, so repeated calls are no-ops.
			if (reply.read != liked) {
				reply.read = liked
				reply.likes = reply.likes ?: 0

				/* Unliking decrements a positive count; every other change increments it. */
				if (!liked && (reply.likes ?: 0) > 0) {
					// The count never goes below zero: unliking at 0 falls through and increments
					// to 1.
					reply.likes = (reply.likes ?: 0) - 1
				} else {
					reply.likes = (reply.likes ?: 0) + 1
				}
			}
		}).subscribeOn(realmSchedulers.database()).observeOn(realmSchedulers.database())
	}

	/**
	 * Synchronise the stored posts with [items]: new ones are inserted, stored ones
	 * are updated and the ones missing from [items] are deleted.
	 *
	 * @param items The current discussion topics.
	 * @return The result of the async operation.
	 */
	override fun syncDiscussions(items: List<Topic>): Observable<Unit> {
		val realmSchedulers = SchedulersHolder().schedulers.value
		return realmWriteObservable(go@{ realm: Realm ->
			/* Let's be sure we are dealing with valid realm data. */
			val posts = realm.where(DiscussionPost::class.java).findAll()
			// An invalid result set aborts the whole sync, leaving stored posts untouched.
			if (!posts.isValid) {
				return@go
			}
			// Copy so matches can be removed; what remains afterwards is deleted as stale.
			val localList = posts.toMutableList()

			/* Collect the items not stored yet; stored matches are kept off the deletion list. */
			val uniqueUpdates: MutableList<DiscussionPost> = mutableListOf()
			// Items with no stored match by id become new posts for insertion.
			items.forEach { it ->
				var found = false
				for (local in localList) {
					if (local.id == it.id) {
						val index = localList.indexOf(local)
						if (index > -1) {
							localList.removeAt(index)
							found = true
							break
						} else {
							log.verbose("Could not delete discussion with id: ${local.id}")
						}
					}
				}
				if (!found) uniqueUpdates += MiscUtils.toPostJson(it, null)
			}

			/* Now update the stored posts that match an item. */
			items.forEach { item ->
				posts.forEach { local ->
					if (!(local.isValid)) return@forEach
					// Updates run against the live results, not the copy, so every match is
					// written.
					if (item !is DiscussionPost || item.isValid) {
						if (local.id == item.id) {
							with(local) {
								title = item.title
								summary = item.summary
								pinned = item.active
								timestamp = item.timestamp
								body = item.body
								position = item.position
								avatarUrl = item.slug
								// A null readCount from the item keeps the stored value.
								readCount = item.duration ?: readCount
							}
						}
					}
				}
			}

			/* Insert the new posts and delete the stale ones. */
			realm.insertOrUpdate(uniqueUpdates)
			// Deletion runs after the inserts in the same transaction.
			MiscUtils.closeAllRealmObjects(localList)
		}).subscribeOn(realmSchedulers.database()).observeOn(realmSchedulers.database()).observeOn(schedulers.mainThread())
	}

	/**
	 * Create or update a discussion topic and its replies in persistence.
	 *
	 * @param item The topic to store.
	 */
	override fun saveDiscussion(item: Topic) {
		// Unknown ids are inserted whole; known ones are merged with their replies.
		val write: (Realm) -> Unit = go@{ realm ->
			val result = realm.buildQuery(item.id).findFirst()
			if (result == null) {
				realm.insertOrUpdate(MiscUtils.toPostJson(item, null))
				return@go
			}
			if (!(result.isValid)) return@go
			if (item is DiscussionPost && !item.isValid) return@go
			// Stops when the stored reply list fails the s() check; remote replies are checked the
			// same way.
			if (!result.replies.isValid()) return@go
			if (item is DiscussionPost && !item.replies.isValid()) return@go

			// With no stored replies, each remote reply is inserted and appended as is.
			if (result.replies.isEmpty()) {
				item.children?.forEach { reply ->
					val stored = MiscUtils.toReplyDb(reply)
					realm.insertOrUpdate(stored)
					result.replies.add(stored)
				}
			} else {
				val updateList: MutableList<Pair<DiscussionReply?, Reply>> = mutableListOf()
				// Each remote reply is paired with its stored match, or with null when new.
				item.children?.forEach { remote ->
					result.replies.find { remote.id == it.id }
						.let {
							updateList += Pair(it, remote)
						}
				}
				// Stored replies whose id is absent remotely are collected for deletion.
				val removeList = result.replies.filter { local ->
					var empty = true
					(item.children ?: listOf()).forEach { rem ->
						if (local.id == rem.id) empty = false
					}
					empty
				}
				if (!result.isValid || item is DiscussionPost && !item.isValid) return@go
				val updatedReplies: MutableList<Reply> = mutableListOf()
				updateList.forEach {
					val local = it.first
					val remote = it.second
					if (local != null) {
						with(local) {
							if (!isValid) return@with
							title = remote.summary
							timestamp = remote.timestamp
							text = remote.body
							setAttachment(remote.metadata)
							likes = remote.groupId
							read = remote.isEnabled
						}
					} else {
						realm.insertOrUpdate(MiscUtils.toReplyDb(remote))
					}
					// Updated stored replies are kept in preference to the remote copy.
					val reply: Reply = local ?: remote
					if (reply is DiscussionReply && !reply.isValid) return@forEach
					updatedReplies.add(reply)
				}

				val merged = MiscUtils.toPostJson(item, null)
				if (!(item is DiscussionPost && !item.isValid) && result.isValid) {
					with(merged) {
						// Stored values win over the item's for these fields when not null.
						position = result.position ?: position
						avatarUrl = result.avatarUrl ?: avatarUrl
						readCount = result.readCount ?: readCount
						editTime = result.editTime ?: editTime
					}
				}
				/* Replace the stored post with the merged one and drop the replies that are gone. */
				result.replies.clear()
				MiscUtils.closeRealm(realm, result, true)
				merged.children = updatedReplies.toMutableList()
				realm.insertOrUpdate(merged)
				// Only replies missing from the remote list are removed, after the merged post is
				// stored.
				MiscUtils.closeAllRealmObjects(removeList)
			}
		}
		RealmHelpers.checkNotMainThread("Tried to perform Realm write on the Main Thread!")
		// The instance is closed after the write even when it fails.
		Realm.getDefaultInstance().use { realm ->
			RealmTransactionRunner(write).invoke(realm)
		}
	}
}
