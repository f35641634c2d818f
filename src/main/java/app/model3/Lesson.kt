/*
 * Lesson data with a non-null list of Detail items. Only access and position can be set, and
 * ScoreComparator orders lessons by getScore.
 */
package app.model3

interface Lesson {
    fun getAuthor(): String?
    fun getSchedule(): Format?
    fun setAccess(access: Progress?)
    fun getScore(): Int?
    fun getCode(): String?
    fun getAccess(): Progress?
    fun getDescription(): String?
    fun getId(): Int
    fun getName(): String?
    fun getItems(): List<Detail>
    fun getMedia(): Titled?
    fun getOrder(): Int?
    fun getDuration(): Int?
    fun getPosition(): Int?
    fun setPosition(position: Int?)
    fun getLocation(): String?

}
