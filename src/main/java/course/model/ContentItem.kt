/*
 * Course content with a required title, description and visibility; START is zero.
 */
package course.model

interface ContentItem {

    val visibility : Visibility
    val position : Int?
    val description : String
    val title : String
    val bounds : Bounds?

    companion object {
        const val START = 0
    }
}
