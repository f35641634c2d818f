/*
 * A plain holder for a question's answer list, optional order, child answers and ordered flag,
 * filled through setters and read through the Question getters.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.Answer
import app.model3.Child
import app.model3.Question

/**
 * The answers given to a question, keyed by answer key. It has no generated adapter:
 * AnswersJsonAdapter reads and writes it.
 */
class AnswersJson : Question {

    /**
     * Ordered answers (an order or drag-and-drop question's) are written under their index, each in
     * its own object; isLocked answers it.
     */
    var ordered: Boolean = false

    private var items: List<Answer> = emptyList()

    /**
     * Null, not empty, until setOrder is called, so callers can tell a missing order from an empty
     * one.
     */
    private var order: List<Int>? = null

    private var children: List<Child> = emptyList()

    fun setChildAnswers(answers: List<Child>) {
        children = answers
    }

    /**
     * The parameter named order replaces items; the order field is set only by setOrder.
     */
    override fun setItems(order: List<Answer>) {
        items = order
    }

    override fun isLocked(): Boolean = ordered

    override fun getChildren(): List<Child> = children

    override fun getOrder(): List<Int>? = order

    override fun getAnswers(): List<Answer> = items

    override fun setOrder(integers: List<Int>?) {
        order = integers
    }
}
