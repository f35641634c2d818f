package course.model

/**
 * Start and end may be null, and nothing here keeps start before end.
 */
interface Span {
    val start: Int?
    val end: Int?
    val label: String
    val parentId: Int?
}
