/*
 * Builds a post input either from a text message or from a thread item plus updated content item,
 * and each constructor fills all four fields.
 */
package app.discussion2

import app.thread.item.ThreadItem
import message.TextSource
import course.model.ContentItem
import posts.PostInput

class PostPayload : PostInput {

    override var postId : Int? = null
    override var groupId : Int? = null
    override var categoryId : Int? = null
    override var description : String? = null

    /**
     * The post id is required here while the group id may be null.
     */
    constructor(
        postId : Int,
        groupId : Int?,
        messageBody: TextSource
    ) {
        this.postId = postId
        this.groupId = groupId
        // The category comes from the last attachment's id, so it stays null when the message has
        // no attachments.
        this.categoryId = messageBody.attachments.lastOrNull()?.id
        this.description = messageBody.text
    }

    constructor(
        postId : Int,
        group : ThreadItem,
        updatedPost: ContentItem
    ) {

        this.postId = postId
        this.groupId = group.replyCount
        this.categoryId = updatedPost.position
        this.description = updatedPost.description

    }

}
