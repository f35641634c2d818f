package app.data.realm

import io.realm.RealmObject
import app.model3.FileRef

/**
 * Plain string record with setters for every field; the FileRef getters are crossed over, for
 * example href returns feedback and getMimeType returns answer.
 */
open class Interaction : RealmObject(), FileRef {
    private var key: String? = null
    private var prompt: String? = null
    private var answer: String? = null
    private var feedback: String? = null
    private var hint: String? = null
    private var value: String? = null
    private var extra: String? = null

    fun setKey(key: String?) {
        this.key = key
    }

    fun setPrompt(prompt: String?) {
        this.prompt = prompt
    }

    fun setAnswer(answer: String?) {
        this.answer = answer
    }

    fun setFeedback(feedback: String?) {
        this.feedback = feedback
    }

    fun setHint(hint: String?) {
        this.hint = hint
    }

    fun setValue(value: String?) {
        this.value = value
    }

    fun setExtra(extra: String?) {
        this.extra = extra
    }

    override val id: String?
        get() = key

    override val label: String?
        get() = prompt

    /**
     * Callers treating this as a link receive the feedback text, not a URL.
     */
    override val href: String?
        get() = feedback

    override fun getMimeType(): String? {
        return answer
    }

    /**
     * path returns the hint field and url returns value.
     */
    override val path: String?
        get() = hint

    override fun getDetails(): String? {
        return extra
    }

    override val url: String?
        get() = value
}
