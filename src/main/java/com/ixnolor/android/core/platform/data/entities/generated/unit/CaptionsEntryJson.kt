/*
 * Four nullable fields, each read back through a Criterion getter of another name.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.Criterion

/**
 * One caption track: the label is its key (what the caption picker shows of a track), the url its
 * description, the id its max score and the language its name, as the stored TextItem keeps them.
 */
class CaptionsEntryJson : Criterion {
    /**
     * Read through getMaxScore, so a track's id is what callers see as its maximum score.
     */
    var id: Int? = null

    var url: String? = null

    var language: String? = null

    var label: String? = null

    override val name: String?
        get() = language

    override val description: String?
        get() = url

    override fun getMaxScore(): Int? = id

    override fun getKey(): String? = label
}
