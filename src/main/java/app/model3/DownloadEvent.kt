/*
 * Repeats the three getters of Event and adds a finished flag and a Holder.
 */
package app.model3

interface DownloadEvent {
    fun isFinished(): Boolean?
    fun getSettings(): Holder?
    fun getEvent_id(): Int?
    fun getCapacity(): Int?
    fun getRegistration(): RegistrationAction?
}
