/*
 * Stores a course as a Realm object and presents it as an Item. The Item properties read fields
 * with different names, so the mapping must be checked field by field: slug reads code, title
 * reads summary, body reads address, url reads shortName, position reads capacity and isEnabled
 * reads archived. owner, status and permissions use safe casts and give null when the stored
 * object is not of the required type.
 */
package app.realm.model2

import app.entity.ScoreRange
import app.gamification.Gamification
import app.progress.Metrics
import app.summary.model.PagedResponse
import content2.Item
import content2.Permissions
import io.realm.RealmObject

open class CourseRecord : RealmObject(), Item
{
    var address: String? = null
    override var description: String? = null
    override var id: Int = 0
    override var name: String? = null
    var shortName: String? = null
    var summary: String? = null
    var teacher: ScoreRange? = null
    var parentNode : Gamification? = null
    var code: String? = null
    var archived: Boolean? = null
    var enrolled: Boolean? = null
    var capacity: Int? = null
    var accessLevel: CourseFlags? = null
    var ownerEmail: String? = null
    var sortOrder: Int? = null
    var color: String? = null

    override val slug: String?
        get() = code
    override val title: String?
        get() = summary
    override val body: String?
        get() = address
    override val category: String?
        get() = color
    override val position: Int?
        get() = capacity
    // teacher is declared as ScoreRange, so this is null unless that instance also implements
    // Metrics.
    override val owner: Metrics?
        get() = teacher as? Metrics
    override val status: PagedResponse?
        get() = parentNode as? PagedResponse
    override val type: String?
        get() = ownerEmail
    override val duration: Int?
        get() = sortOrder
    override val url: String?
        get() = shortName
    override val isEnabled: Boolean?
        get() = archived
    override val isVisible: Boolean?
        get() = enrolled
    override val permissions: Permissions?
        get() = accessLevel as? Permissions
}
