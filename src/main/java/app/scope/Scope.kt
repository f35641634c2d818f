/*
 * Enumerates three scope kinds: Singleton, Factory and Scoped.
 */
package app.scope

enum class Scope {
    Singleton, Factory, Scoped
}
