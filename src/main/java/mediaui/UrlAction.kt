/*
 * Result of a load or window request: load with a proceed flag, or cancel.
 */
package mediaui

sealed class UrlAction {
	class Load(val proceed: Boolean): UrlAction()
	object Cancel: UrlAction()
}
