/*
 * Defines a mutable user event record in which every field, including type, arguments and sender
 * and recipient details, is nullable.
 */
package com.ixnolor.android.core.domain.entities.user.responses

interface UserEvent {

    var arguments: UserEventArguments?
    var count: Int?
    var event_id: Int?
    var event_type: UserEventType?
    var message: String?
    var timestamp: Int?
    var user_id: Int?
    var user_id_from: Int?
    var user_id_to: Int?
    var user_name_from: String?
    var user_name_to: String?

}
