/*
 * Read-only reply record, which Topic.childGroups groups by matching its parentId against another
 * reply's id.
 */
package course.model

import app.domain.message.Choice
import app.model2.CourseItem

interface Reply {
    val path : String?
    val parent: Choice?
    val body : String?
    val summary : String?
    val isEnabled : Boolean?
    val id : Int
    val timestamp : Int?
    val sortOrder : Int?
    val groupId : Int?
    val parentId : Int?
    val metadata : CourseItem?
}
