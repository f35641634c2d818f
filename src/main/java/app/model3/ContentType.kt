/*
 * Content types that a course reports through getType; ten of them count as trackable in the
 * trackableTypes list of app.content.
 */
package app.model3

enum class ContentType {
    unknown,
    webpage,
    iframe,
    iframe_online_only,
    video,
    audio,
    audio_legacy,
    test,
    survey,
    document,
    unit,
    vimeo,
    youtube,
    wistia,
    instructor,
    scorm,
    tincan,
    slideshare,
    prezi,
    google_doc,
    assignment,
    image,
    h5p
}
