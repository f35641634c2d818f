/*
 * Only id, attempts, startTime and children are non-null; score, state, timestamp and the other
 * fields may be null.
 */
package app.model3

interface Result {

    val inputType: InputKind?
    val total: Int?
    val children: List<Branch>
    val grading: Wrapper?
    val state: CompletionStatus?
    val attempts: Int

    val id: Int
    val score: Float?
    val reason: String?
    val timestamp: Long?
    val startTime: Long
}
