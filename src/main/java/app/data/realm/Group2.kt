/*
 * Holds a config record as plain fields filled by setters and read back through the Config
 * overrides, with objectives and interactions kept as Realm lists. Nothing is derived: each getter
 * returns one stored field or a converted list.
 */
package app.data.realm

import io.realm.RealmList
import io.realm.RealmObject
import app.model3.Config
import app.model3.FileRef
import app.model3.Module

/**
 * Config stored with its objectives and interactions; url returns note, getLimit the duration,
 * getDescription the tag and getKey the code.
 */
open class Group2 : RealmObject(), Config {
    private var title: String? = null
    private var note: String? = null
    private var tag: String? = null
    private var code: String? = null
    private var duration: Int? = null
    /**
     * Both lists start empty, so getBranches and getFiles return empty lists until a setter
     * replaces them.
     */
    private var objectives: RealmList<Objective> = RealmList()
    private var interactions: RealmList<Interaction> = RealmList()

    fun setInteractions(interactions: RealmList<Interaction>) {
        this.interactions = interactions
    }

    fun setObjectives(objectives: RealmList<Objective>) {
        this.objectives = objectives
    }

    fun setNote(note: String?) {
        this.note = note
    }

    /**
     * Takes a non-null tag, although the field and getDescription allow null.
     */
    fun setTag(tag: String) {
        this.tag = tag
    }

    fun setCode(code: String?) {
        this.code = code
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setDuration(duration: Int?) {
        this.duration = duration
    }

    override fun getTitle(): String? {
        return title
    }

    override fun getLimit(): Int? {
        return duration
    }

    override val url: String?
        get() = note

    override fun getDescription(): String? {
        return tag
    }

    override fun getBranches(): List<Module> {
        // Builds a new list on each call, so editing it leaves the stored objectives unchanged.
        return objectives.map { it as Module }.toList()
    }

    override fun getFiles(): List<FileRef> {
        return interactions.map { it as FileRef }.toList()
    }

    override fun getKey(): String? {
        return code
    }
}
