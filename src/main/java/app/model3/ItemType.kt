/*
 * Item type that Node.setType and getType exchange; unlike InputKind, it has unknown.
 */
package app.model3

enum class ItemType {
    unknown, textbox,
    file
}
