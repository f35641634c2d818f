package course.model

/**
 * Start, end and label may be null, and nothing here keeps start before end.
 */
interface Span {
    val start: Int?
    val end: Int?
    val label: String?
    val parentId: Int?
}
