/*
 * Tells whether a reported scope is a package or a classifier.
 */
package source.position

enum class ScopeKind {
    PACKAGE,
    CLASSIFIER
}
