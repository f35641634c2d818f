/*
 * Course topic with mutable text fields and a list of replies. childGroups is computed again from
 * children on every read, and the result is not cached.
 */
package course.model

import app.audience.TargetIds
import app.domain.message.Choice
import app.model2.CourseItem

interface Topic {
    var title: String?
    val path : String?
    val parent: Choice?
    var children: List<Reply>?
    val slug : String?
    // Each top-level reply (parentId 0) starts a group, followed by the replies whose parentId is its id
    val childGroups: List<List<Reply>>
        get() {
            // Groups follow the order of children. For example, [A(id 1, parentId 0), B(id 2,
            // parentId 1), C(id 3, parentId 0)] gives [[A, B], [C]]. Replies whose parent is not a
            // top-level reply appear in no group, and null children give an empty list.
            val groups = arrayListOf<MutableList<Reply>>()
            var index = 0
            children?.orEmpty()?.forEach { reply ->
                if (reply.parentId == 0) {
                    if (groups.size <= index) groups.add(arrayListOf<Reply>())
                    groups[index].add(reply)
                    children?.orEmpty()?.forEach {
                        if (it.parentId == reply.id) {
                            groups[index].add(it)
                        }
                    }
                    index++
                }
            }
            return groups
        }
    var body : String?
    var summary : String?
    var duration : Int?
    val active : Boolean?
    val visibility : Visibility?
    var position : Int?
    val key : String?
    val id : Int
    val timestamp : Int?
    val links : TopicFlags?
    val parentId : Int?
    val code : String?
    val mediaInfo : TargetIds?
    val metadata : CourseItem?
}
