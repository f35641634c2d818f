/*
 * Its config is the CourseItem of app.model2, not the one in app.model3.
 */
package app.model3

import app.model2.CourseItem

interface Node {
    fun setType(type: ItemType)
    fun getType(): ItemType?
    fun getLabel(): String?
    fun setName(name: String?)
    val config: CourseItem?


}
