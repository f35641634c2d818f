/*
 * Lets a stored CourseUnitEntity be used as a progress Course without copying it. Every getter
 * reads the entity on each access, so later changes to the entity show through. Most fields keep
 * their names, a few map across, and duration and score always read as null.
 */
package app.repository

import app.entity.CourseUnitEntity
import app.progress.Course

/**
 * A stored course read as a course: the stored entity exposes the course's fields under its own
 * names.
 */
internal class StoredCourse(private val entity: CourseUnitEntity) : Course {
    override val code get() = entity.code
    override val id get() = entity.id
    override val name get() = entity.name
    override val icon get() = entity.icon
    override val description get() = entity.description
    override val subtitle get() = entity.subtitle
    override val title get() = entity.title
    override val order get() = entity.order
    /**
     * Level, slug, progress and colour come from the entity's level2, slugValue, progressValue and
     * color2, so a rename on either side means changing these lines.
     */
    override val level get() = entity.level2
    override val position get() = entity.position
    override val rank get() = entity.rank
    override val label get() = entity.label
    override val index get() = entity.index
    /**
     * A stored course never reports a duration through this wrapper.
     */
    override val duration: Int? get() = null
    override val hint get() = entity.hint
    override val key get() = entity.key
    override val slug get() = entity.slugValue
    override val isVisible get() = entity.isVisible
    override val isRequired get() = entity.isRequired
    override val isLocked get() = entity.isLocked
    override val isCompleted get() = entity.isCompleted
    override val progress get() = entity.progressValue
    override val type get() = entity.type
    override val color get() = entity.color2
    override val status get() = entity.status
    override val range get() = entity.range
    override val count get() = entity.count
    override val footer get() = entity.footer
    override val image get() = entity.image
    override val url get() = entity.url
    override val limit get() = entity.limit
    /**
     * Score likewise always reads as null, whatever the entity holds.
     */
    override val score: Int? get() = null
    override val content get() = entity.content
    override val children get() = entity.children
    override val maxScore get() = entity.maxScore
    override val minScore get() = entity.minScore
}
