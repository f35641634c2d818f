/*
 * Kinds of discussion rows; the declaration order fixes each constant's ordinal.
 */
package app.thread.item

/**
 * What a row of a discussion holds: the topic itself (its subject and text) or a reply to it.
 */
enum class ItemType {
    DISCUSSION_SUBJECT,
    DISCUSSION_POST,
}
