/*
 * Type names with capitals in their spelling, which Course.getAccess returns.
 */
package app.model3

enum class LegacyType {
    Unknown,
    Webpage,
    IFrame,
    Video,
    Audio,
    Test,
    Survey,
    Document,
    Unit,
    Vimeo,
    YouTube,
    Ilt,
    Scorm,
    Assignment,
    Image
}
