/*
 * Exposes an assignment through the Summary interface: getTotal and getTitle return the private
 * fields, and getDetails returns the nested Answer as a Node.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model2.CourseItem
import app.model3.ItemType
import app.model3.Node
import app.model3.Summary
import com.ixnolor.android.core.platform.data.entities.generated.attachment.AttachmentJson

/**
 * The assignment of a unit: its total, its title and the learner's answer, as the stored Media
 * keeps them. It has no generated adapter; Moshi reads it through moshi-kotlin.
 */
class AssignmentJson : Summary {
    private var total: Int? = null
    private var title: String? = null
    /**
     * Null when the JSON has no answer, which makes getDetails null as well.
     */
    var answer: Answer? = null

    override fun getTotal(): Int? = total

    override fun getDetails(): Node? = answer

    override fun getTitle(): String? = title

    /**
     * The learner's answer: its type (text or file), its name, its text and the attached file.
     */
    class Answer : Node {
        /**
         * Settable only through setType, which needs a non-null ItemType, though the field starts
         * as null.
         */
        private var type: ItemType? = null
        private var name: String? = null
        var text: String? = null
        var attachment: AttachmentJson? = null

        override fun setType(type: ItemType) {
            this.type = type
        }

        override fun getType(): ItemType? = type

        /**
         * The label this Node reports is the name given to setName.
         */
        override fun getLabel(): String? = name

        override fun setName(name: String?) {
            this.name = name
        }

        /**
         * The attachment serves as the node's config, so AttachmentJson is read here as a
         * CourseItem.
         */
        override val config: CourseItem?
            get() = attachment
    }
}
