/*
 * Exposes model getter functions as read-only extension properties, visible only within the
 * module; each read calls the getter again, and nothing is cached.
 */
package app.unit.render

import app.model3.Course
import app.model3.Download
import app.model3.Named
import app.model3.Settings22
import app.model3.SettingsHolder

/**
 * The unit, download and settings models declare getter functions; UnitViewFactory reads them as
 * properties under the same names.
 */
internal val Course.id get() = getId()
/**
 * Course here is app.model3.Course; the courses.Course near the end is a separate type, and Kotlin
 * picks each id property by the receiver's type.
 */
internal val Course.name get() = getName()
internal val Course.settings get() = getSettings()
internal val Course.scheme get() = getScheme()
internal val Course.state get() = getState()
internal val Course.completion get() = getCompletion()
internal val Course.requirements get() = getRequirements()
internal val Course.layout get() = getLayout()
internal val Course.inputType get() = getInputType()
internal val Course.score get() = getScore()
internal val Download.name get() = getName()
internal val Download.path get() = getPath()
internal val Named.name get() = getName()
internal val Settings22.name get() = getName()
internal val Settings22.isAnonymous get() = isAnonymous()
internal val SettingsHolder.settings get() = getSettings()

/** The course model names its id courseId. */
internal val courses.Course.id get() = courseId
