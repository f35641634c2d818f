/*
 * Names the two states of the page's bottom sheet.
 */
package app.assignment

/**
 * The bottom sheet the assignment page shows: none, or the assignment's text in a web view.
 */
enum class SheetContent {
    NONE, WEB_VIEW
}
