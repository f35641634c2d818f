package app.realm.model2

import content2.Permissions
import io.realm.RealmObject

/**
 * Realm object exposing nullable permission flags; null means the flag was never stored.
 */
open class CourseFlags: RealmObject(), Permissions
{
    private var readable: Boolean? = null
    private var archived: Boolean? = null
    private var active: Boolean? = null
    private var shareable: Boolean? = null
    private var viewable: Boolean? = null
    private var submittable: Boolean? = null
    private var editable: Boolean? = null
    private var locked: Boolean? = null
    private var hidden: Boolean? = null
    private var required: Boolean? = null
    private var downloadable: Boolean? = null
    private var deletable: Boolean? = null
    private var completed: Boolean? = null

    // Each getter returns its backing field unchanged, so null passes through to callers, who must
    // choose a default themselves.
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
