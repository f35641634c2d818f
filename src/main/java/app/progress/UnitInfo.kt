/*
 * Declares the fields a stored course unit offers its readers and holds no logic. Almost every
 * property is nullable, so a reader must expect any value to be absent.
 */
package app.progress

import app.model3.Assessment

/**
 * A stored course as CourseUnitEntity exposes it: the Course fields, with the level, colour, slug,
 * weight and progress read under their own names (level2, color2, slugValue, weight2,
 * progressValue) beside the entity's stored fields of those names.
 */
interface UnitInfo {
    /**
     * Only these var properties may be assigned through this type; everything from id down is
     * read-only.
     */
    var name: String?
    var sortOrder: Int?
    var description: String
    var attempts: Int?
    var kind: String?
    var range: ProgressRange?

    val id: Int
    /**
     * Apart from id, description and children, every value may be null, so readers must not assume
     * a stored row filled it in.
     */
    val title: String?
    val isLocked: Boolean?
    val isVisible: Boolean?
    val isRequired: Boolean?
    val isCompleted: Boolean?
    val maxScore: Int?
    val minScore: Int?
    val order: Int?
    val type: String?
    val level2: Int?
    val limit: Int?
    val status: CompletionStatus?
    val icon: String?
    val color2: String?
    val rank: Int?
    val footer: String?
    val count: Int?
    val image: String?
    val index: Int?
    val key: String?
    val weight2: Int?
    val progressValue: Float?
    val slugValue: String?
    val label: String?
    val url: String?
    val children: List<app.model3.Course>
    val code: String?
    val hint: String?
    val content: Assessment?
}
