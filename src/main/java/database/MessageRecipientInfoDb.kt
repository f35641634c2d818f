/*
 * Stores recipient fields in a Realm object and exposes them through Target, each property reading
 * one field through a one-line accessor. The audience property round-trips through the private
 * kind string: setting it stores the enum's text, and reading it parses that text back.
 */
package database

import app.audience.AudienceType
import app.audience.Target
import io.realm.RealmObject

open class MessageRecipientInfoDb : RealmObject(), Target {
    var identifier : Int? = null
    var title : String? = null
    var description : String? = null
    var thumbnail : String? = null
    var duration : String? = null
    var author : String? = null
    var link : String? = null
    private var kind : String? = null

    override var audience: AudienceType?
        get() = try {
            // A null or unmatched kind makes valueOf throw, and the catch turns that into null.
            AudienceType.valueOf(v() ?: "")
        } catch (e: Throwable) {
            null
        }
        set(value) {
            setKind(value.toString())
        }
    /**
     * Properties follow the accessors: displayName returns author, subtitle link, code duration,
     * email description, summary thumbnail.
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
    fun v(): String? { return kind }

    fun c(): String? { return this.title }

    fun a(): Int? { return identifier }

    fun a1(): String? { return thumbnail }

    fun s(): String? { return description }

    fun va(): String? { return author }

    fun L0(): String? { return duration }

    fun w(): String? { return link }
}
