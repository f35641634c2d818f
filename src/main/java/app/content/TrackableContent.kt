/*
 * Marks a course as trackable when the type that getType resolves for it is one of the ten listed
 * content types.
 */
package app.content

import app.model3.ContentType
import app.model3.Course
import content.types.getType

val trackableTypes = listOf(
        ContentType.video,
        ContentType.audio,
        ContentType.audio_legacy,
        ContentType.test,
        ContentType.survey,
        ContentType.unit,
        ContentType.vimeo,
        ContentType.youtube,
        ContentType.assignment,
        ContentType.image
)

/**
 * Any type not in trackableTypes, such as webpage or scorm, yields false.
 */
fun isTrackable(course: Course): Boolean =
        trackableTypes.contains(getType(course))
