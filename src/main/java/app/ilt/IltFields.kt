/*
 * Property views over getter functions of the ILT models, plus a capitalizing helper. Each read
 * calls the getter again.
 */
package app.ilt

import app.model3.Detail
import app.model3.Lesson
import app.model3.Progress
import app.model3.Requirements

/**
 * The multisession, session and registration models declare getter functions; the ILT page reads
 * them as properties under the same names.
 */
internal val Requirements.counter get() = getCounter()
/** The multisessions, without the null entries the model allows. */
internal val Requirements.prerequisites get() = getPrerequisites()?.filterNotNull()
internal val Lesson.access get() = getAccess()
internal val Lesson.items get() = getItems()
internal val Lesson.code get() = getCode()
internal val Lesson.id get() = getId()
/**
 * Inside the getter, isDone() resolves to the model's member function, since members take
 * precedence over extensions.
 */
internal val Progress.isDone get() = isDone()
internal val Detail.name get() = getName()
internal val Detail.description get() = getDescription()
internal val Detail.schedule get() = getSchedule()
internal val Detail.media get() = getMedia()
internal val Detail.score get() = getScore()

/** The month name with its first letter in upper case, as the date label shows it. */
internal fun String.capitalized() = replaceFirstChar { it.titlecase(java.util.Locale.getDefault()) }
