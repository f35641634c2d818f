/*
 * Wraps the content.types functions as Course extension properties; each read calls the function
 * again, and nothing is cached. The imports are renamed so the function names differ from the
 * properties declared here.
 */
package coursestate

import app.model3.Course
import content.types.hasNoContent as contentMissing
import content.types.isBlankAssessment as blankAssessment
import content.types.isDownloadable as downloadable
import content.types.isPlayable as playable
import content.types.isScorable as scorable

/**
 * The content checks of content.types (ContentTypeResolver) as properties of the unit, the form
 * the access checks read them in.
 */
val Course.isBlankAssessment: Boolean get() = blankAssessment(this)
val Course.isScorable: Boolean get() = scorable(this)
val Course.hasNoContent: Boolean get() = contentMissing(this)
val Course.isPlayable: Boolean get() = playable(this)
val Course.isDownloadable: Boolean get() = downloadable(this)
