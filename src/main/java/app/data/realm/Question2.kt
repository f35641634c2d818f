package app.data.realm

import io.realm.RealmObject
import app.model3.Format
import app.model3.Detail
import app.model3.Titled

/**
 * Realm model for a session exposed as Detail; many getters return a differently named field, so
 * the interface name does not match the stored column it reads (getSeats reads attempts,
 * getLength score, getLevel position, getCode correctAnswer and getImage hint).
 */
open class Question2 : RealmObject(), Detail {

    private var questionId: Int = 0
    private var score: Int? = null
    private var timeLimit: Int? = null
    private var position: Int? = null
    private var weight: Int? = null
    private var bonus: Int? = null
    private var penalty: Int? = null
    private var type: String? = null
    private var title: String? = null
    private var hint: String? = null
    private var difficulty: Int? = null
    private var attempts: Int? = null
    private var summary: String? = null
    private var media: MediaItem? = null
    private var imageUrl: String? = null
    private var explanation: String? = null
    private var subtitle: String? = null
    private var correctAnswer: String? = null
    private var required: Boolean? = null
    private var helpText: String? = null
    private var rank: Int? = null

    override fun getId(): Int { return questionId }
    override fun getUrl(): String? { return imageUrl }
    override fun getName(): String? { return title }
    override fun getDescription(): String? { return summary }
    override fun getSubtitle(): String? { return subtitle }
    override fun getAuthor(): String? { return explanation }
    /**
     * Rating is backed by timeLimit, and capacity, position and order below likewise read weight,
     * difficulty and penalty.
     */
    override fun getRating(): Int? { return timeLimit }
    override fun getCapacity(): Int? { return weight }
    /**
     * Position reads difficulty, while getLevel reads the stored position field.
     */
    override fun getPosition(): Int? { return difficulty }
    override fun getOrder(): Int? { return penalty }
    override fun getLocation(): String? { return helpText }
    override fun getDuration(): Int? { return rank }

    // A missing or unknown stored type yields null
    override fun getSchedule(): Format? {
        return try {
            Format.valueOf(type ?: "")
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * The safe cast returns null when no media is stored or the object is not Titled.
     */
    override fun getMedia(): Titled? { return media as? Titled }
    override val isFree: Boolean?
        get() = required
    /**
     * getScore reads bonus, while getLength reads the stored score field.
     */
    override fun getScore(): Int? { return bonus }

    override fun getLength(): Int? {
        return score
    }

    override fun getLevel(): Int? {
        return position
    }

    override fun getImage(): String? {
        return hint
    }

    override fun getSeats(): Int? {
        return attempts
    }

    override fun getCode(): String? {
        return correctAnswer
    }

    /** Takes another session, each value under the field its getter reads back. */
    fun copyFrom(detail: Detail): Question2 = also {
        questionId = detail.getId()
        title = detail.getName()
        summary = detail.getDescription()
        bonus = detail.getScore()
        type = detail.getSchedule()?.name
        imageUrl = detail.getUrl()
        difficulty = detail.getPosition()
        helpText = detail.getLocation()
        penalty = detail.getOrder()
        rank = detail.getDuration()
        weight = detail.getCapacity()
        attempts = detail.getSeats()
        correctAnswer = detail.getCode()
        media = detail.getMedia()?.let { it as? MediaItem ?: MediaItem().copyFrom(it) }
    }
}
