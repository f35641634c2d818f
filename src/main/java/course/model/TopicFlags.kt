/*
 * Optional primary and secondary Target lists, held by Topic.links.
 */
package course.model

import app.audience.Target

interface TopicFlags {
    val primaryLinks : List<Target>?
    val secondaryLinks : List<Target>?
}
