/*
 * Registration action that Event.getRegistration and DownloadEvent.getRegistration report.
 */
package app.model3

enum class RegistrationAction {
    unknown, register, unregister
}
