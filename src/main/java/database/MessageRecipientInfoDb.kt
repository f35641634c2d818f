package database

import app.audience.AudienceType
import app.audience.Target
import io.realm.RealmObject
import io.realm.internal.RealmObjectProxy
import io.realm.s1_2

open class MessageRecipientInfoDb : RealmObject(), Target, s1_2 {
    private var identifier : Int? = null
    private var title : String? = null
    private var description : String? = null
    private var thumbnail : String? = null
    private var duration : String? = null
    private var author : String? = null
    private var link : String? = null
    private var kind : String? = null

    init {
        // Only Realm proxy subclasses get an object context; plain instances skip this.
        if (this is RealmObjectProxy) {
            this.`realm$injectObjectContext`()
        }
    }

    override var audience: AudienceType?
        get() = try {
            // A missing or unrecognised kind makes valueOf throw, so the getter returns null.
            AudienceType.valueOf(v() ?: "")
        } catch (e: Throwable) {
            null
        }
        set(value) {
            // A null audience is stored as the text "null", not as null.
            setKind(value.toString())
        }
    /**
     * Each property reads one backing field through its accessor; e.g. displayName returns author,
     * name returns title.
     */
    override val displayName: String?
        get() = va()
    override val subtitle: String?
        get() = w()
    override val code: String?
        get() = L0()
    override val email: String?
        get() = s()
    override val summary: String?
        get() = a1()
    override val id: Int?
        get() = a()
    override val name: String?
        get() = c()

    fun setKind(kind: String?) { this.kind = kind }
    override fun v(): String? { return kind }

    override fun c(): String? { return this.title }

    override fun a(): Int? { return identifier }

    override fun a1(): String? { return thumbnail }

    override fun s(): String? { return description }

    override fun va(): String? { return author }

    override fun L0(): String? { return duration }

    override fun w(): String? { return link }
}
