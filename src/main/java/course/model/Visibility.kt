/*
 * Three visibility levels; the constant names are lowercase, so valueOf must match lowercase.
 */
package course.model

enum class Visibility {
    public,
    private,
    audience
}
