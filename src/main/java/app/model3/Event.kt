/*
 * An event's id, capacity and registration action, each of which may be null.
 */
package app.model3

interface Event {
    fun getEvent_id(): Int?
    fun getCapacity(): Int?
    fun getRegistration(): RegistrationAction?


}
