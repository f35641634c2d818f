package app.discussion.model

/**
 * Who may see a topic (everyone, its author, or an audience), as the edit screen's helpers name it.
 */
typealias TopicVisibility = course.model.Visibility
