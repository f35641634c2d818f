/*
 * Read-only view of a course: display text, ordering numbers, visibility and lock flags, progress
 * and status, an optional time range, scores and nested app.model3 child courses. Every member
 * except id is nullable.
 */
package app.progress

import app.model3.Assessment

interface Course {
    val code: String?
    val id: Int
    val name: String?
    val icon: String?
    val description: String?
    val subtitle: String?
    val title: String?

    val order: Int?
    val level: Int?
    val position: Int?

    val rank: Int?

    val label: String?
    val index: Int?
    val duration: Int?
    val hint: String?
    val key: String?

    val slug: String?
    val isVisible: Boolean?
    val isRequired: Boolean?
    val isLocked: Boolean?
    val isCompleted: Boolean?

    val progress: Float?
    val type: String?
    val color: String?
    val status: CompletionStatus?
    val range: ProgressRange?

    val count: Int?
    val footer: String?
    val image: String?
    val url: String?
    val limit: Int?
    val score: Int?
    val content: Assessment?
    val children: List<app.model3.Course>?

    val maxScore: Int?

    val minScore: Int?

    companion object {
        // The companion also carries the defaultStatus extension, which yields not_attempted.
        const val START: Int = 0
    }
}
