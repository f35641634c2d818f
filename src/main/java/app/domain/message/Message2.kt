/*
 * Has read-only fields only and no methods. The timestamp is a nullable Int and the folder a
 * nullable MessageFolder, so readers must handle null.
 */
package app.domain.message

import app.audience.TargetIds
import app.model2.CourseItem

/**
 * A message of the inbox or the sent folder: its texts, sender (choice), recipients (audience)
 * and attachment (info); everything but the id may be absent.
 */
interface Message2 {
    val id: Int
    val title: String?
    val body: String?
    val summary: String?
    val active: Boolean?
    val timestamp: Int?
    val path: String?
    val choice: Choice?
    val audience: TargetIds?
    val folder: MessageFolder?
    val info: CourseItem?
    val subtitle: String?
}
