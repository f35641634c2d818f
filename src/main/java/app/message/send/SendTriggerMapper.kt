/*
 * Turns any Boolean into Unit, so only the arrival of a value matters.
 */
package app.message.send

/**
 * A confirmed send request becomes the trigger that sends the draft.
 */
object SendTriggerMapper : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) = Unit
}
