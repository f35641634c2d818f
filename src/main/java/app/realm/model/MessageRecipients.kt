package app.realm.model

import database.MessageRecipientInfoDb
import com.ixnolor.android.core.domain.entities.discussion.TopicFlags
import com.ixnolor.android.core.domain.entities.message.recipients.MessageRecipientInfo
import io.realm.RealmList
import io.realm.RealmObject

/**
 * Realm-stored recipient and CC lists exposed through TopicFlags.
 */
open class MessageRecipients : RealmObject(), TopicFlags {

    open var recipients: RealmList<MessageRecipientInfoDb> = RealmList()
    open var ccRecipients: RealmList<MessageRecipientInfoDb> = RealmList()

    /**
     * Each element is cast to MessageRecipientInfo and copied into a plain list; an element not
     * implementing it throws ClassCastException.
     */
    override fun getRecipientInfos(): List<MessageRecipientInfo> = recipients.map { it as MessageRecipientInfo }.toList()
    override fun getCcRecipientInfos(): List<MessageRecipientInfo> = ccRecipients.map { it as MessageRecipientInfo }.toList()
}
