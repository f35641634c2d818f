/*
 * A stateful predicate over sendWithoutSubject answers that also records each later answer on the
 * fragment.
 */
package app.message.send

import kotlin.jvm.internal.Ref

/**
 * Drops the first value (the false the stream starts with) and keeps the later answers in the
 * fragment's flag, letting through those that allow sending without a subject.
 */
class SendWithoutSubjectFilter(
    private val isFirstValue: Ref.BooleanRef,
    private val fragment: MessageSendFragment
) : (Boolean) -> Boolean {
    override fun invoke(sendWithoutSubject: Boolean): Boolean {
        // The shared BooleanRef makes the skip happen once: after the first call it stays false.
        if (isFirstValue.element) {
            isFirstValue.element = false
            return false
        }
        // Stored before returning so that SubjectCheck reads it on its next check; a false answer
        // is stored too, which turns an earlier permission off.
        fragment.sendWithoutSubjectFlag = sendWithoutSubject
        return sendWithoutSubject
    }
}
