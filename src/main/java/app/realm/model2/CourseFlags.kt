/*
 * Stores a course's permission and status flags as a Realm object and exposes them through
 * Permissions. Every flag is nullable, and null means the value was never set. Each Permissions
 * getter returns exactly one stored field unchanged, for example canEdit reads editable and
 * canView reads viewable.
 */
package app.realm.model2

import content2.Permissions
import io.realm.RealmObject

/**
 * Realm subclasses model classes at runtime, so this class must stay open.
 */
open class CourseFlags: RealmObject(), Permissions
{
    var readable: Boolean? = null
    var archived: Boolean? = null
    var active: Boolean? = null
    var shareable: Boolean? = null
    var viewable: Boolean? = null
    var submittable: Boolean? = null
    var editable: Boolean? = null
    var locked: Boolean? = null
    var hidden: Boolean? = null
    var required: Boolean? = null
    var downloadable: Boolean? = null
    var deletable: Boolean? = null
    var completed: Boolean? = null

    // Renaming a stored field means updating the getter that reads it, because the names differ.
    override val canEdit: Boolean?
        get() = editable
    override val canDelete: Boolean?
        get() = deletable
    override val isLocked: Boolean?
        get() = locked
    override val isHidden: Boolean?
        get() = hidden
    override val canShare: Boolean?
        get() = shareable
    override val canDownload: Boolean?
        get() = downloadable
    override val isCompleted: Boolean?
        get() = completed
    override val isActive: Boolean?
        get() = active
    override val isReadable: Boolean?
        get() = readable
    override val canView: Boolean?
        get() = viewable
    override val canSubmit: Boolean?
        get() = submittable
    override val isRequired: Boolean?
        get() = required
    override val isArchived: Boolean?
        get() = archived
}
