/*
 * Kinds of input a course takes, as Course.getInputType reports them.
 */
package app.model3

enum class ItemAction {
    unknown, browse, checkbox, time, question, accept, upload, other,
    automatic
}
