/*
 * Exposes the four mutable post fields through Span's read-only properties, so code that takes a
 * Span can read them without knowing about PostInput.
 */
package posts

import course.model.Span

/**
 * A reply or comment to send: the discussion it goes to, the post it answers, its attachment and
 * its text. As a [Span] it is what the discussion repository posts: the start is the discussion,
 * the end the attachment and the label the text.
 */
interface PostInput : Span {
    var postId: Int?
    var groupId: Int?
    var categoryId: Int?
    var description: String?

    override val start: Int? get() = postId
    /**
     * The Span getters read the vars live, so later assignments show through them.
     */
    override val end: Int? get() = categoryId
    override val label: String? get() = description
    override val parentId: Int? get() = groupId
}
