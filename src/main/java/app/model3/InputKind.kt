/*
 * Input kind of a Result, which is either a file or a textbox.
 */
package app.model3

enum class InputKind {
    file, textbox
}
