/*
 * A single refresh call lets callers reload a screen's content.
 */
package ui.base

/**
 * A screen whose content can be loaded again.
 */
interface Refreshable {
    fun refresh()
}
