/*
 * Holds an optional enabled flag, SsoType provider and label, each nullable.
 */
package app.report

interface SsoConfig {
    val isEnabled: Boolean?

    val provider: SsoType?

    val label: String?
}
