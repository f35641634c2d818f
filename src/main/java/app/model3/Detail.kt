/*
 * Descriptive record for one of a lesson's items. Every field but the id may be null, and
 * getSchedule yields a Format such as classroom or webinar.
 */
package app.model3

interface Detail {
    fun getAuthor(): String?
    fun getSubtitle(): String?
    fun getRating(): Int?
    fun getDuration(): Int?
    fun getSchedule(): Format?
    fun getScore(): Int?
    fun getSeats(): Int?
    fun getCode(): String?
    val isFree: Boolean?
    fun getDescription(): String?
    fun getId(): Int
    fun getName(): String?
    fun getImage(): String?
    fun getMedia(): Titled?
    fun getOrder(): Int?
    fun getLength(): Int?
    fun getPosition(): Int?
    fun getLocation(): String?
    fun getLevel(): Int?
    fun getUrl(): String?
    fun getCapacity(): Int?


}
