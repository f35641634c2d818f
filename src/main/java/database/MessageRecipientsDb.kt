/*
 * Stores six string lists in a Realm object and exposes them as the TargetIds id lists. init gives
 * every list an empty RealmList, so the lateinit fields can be read before any setter runs. Each
 * id property copies its RealmList into a new List, so later edits to the stored list leave
 * earlier results unchanged.
 */
package database

import app.audience.TargetIds
import io.realm.RealmList
import io.realm.RealmObject

open class MessageRecipientsDb : RealmObject(), TargetIds {
    private lateinit var tags : RealmList<String>
    private lateinit var thumbnails : RealmList<String>
    private lateinit var languages : RealmList<String>
    private lateinit var subtitles : RealmList<String>
    private lateinit var qualities : RealmList<String>
    private lateinit var chapters : RealmList<String>

    /**
     * Properties follow the accessors: adminIds reads subtitles, allUserIds qualities, branchIds
     * languages, courseIds chapters, groupIds thumbnails, userIds tags.
     */
    override val adminIds: List<String>
        get() = f1().map { it }.toList()
    override val allUserIds: List<String>
        get() = x2().map { it }.toList()
    override val branchIds: List<String>
        get() = G4().map { it }.toList()
    override val courseIds: List<String>
        get() = x7().map { it }.toList()
    override val groupIds: List<String>
        get() = v0().map { it }.toList()
    override val userIds: List<String>
        get() = V9().map { it }.toList()

    init {
        setTags(RealmList())
        setThumbnails(RealmList())
        setLanguages(RealmList())
        setSubtitles(RealmList())
        setQualities(RealmList())
        setChapters(RealmList())
    }

    /**
     * Each setter keeps the caller's list itself, not a copy, so later changes through that
     * reference show up here.
     */
    fun setTags(tags: RealmList<String>) { this.tags = tags }
    fun V9(): RealmList<String> { return tags }

    fun setThumbnails(thumbnails: RealmList<String>) { this.thumbnails = thumbnails }
    fun v0(): RealmList<String> { return thumbnails }

    fun setLanguages(languages: RealmList<String>) { this.languages = languages }
    fun G4(): RealmList<String> { return languages }

    fun setSubtitles(subtitles: RealmList<String>) { this.subtitles = subtitles }
    fun f1(): RealmList<String> { return subtitles }

    fun setQualities(qualities: RealmList<String>) { this.qualities = qualities }
    fun x2(): RealmList<String> { return qualities }

    fun setChapters(chapters: RealmList<String>) { this.chapters = chapters }
    fun x7(): RealmList<String> { return chapters }
}
