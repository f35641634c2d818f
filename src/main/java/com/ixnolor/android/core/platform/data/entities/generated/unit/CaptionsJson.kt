/*
 * Holds the captions switch, the default track and the track list, and hands the tracks out as
 * Criterion values.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.Criterion
import app.model3.Grading

/**
 * The captions of a video or audio unit's options: whether they are on, the default track and the
 * tracks. It has no generated adapter; the reflective one reads it by its property names.
 */
class CaptionsJson : Grading {
    var enabled: Boolean? = null

    var defaultCaption: String? = null

    private var entries: List<CaptionsEntryJson>? = null

    override val isEnabled: Boolean?
        get() = enabled

    /**
     * A missing track list reads as empty, so callers never see null here.
     */
    override fun getCriteria(): List<Criterion> = entries.orEmpty()

    fun setEntries(entries: List<CaptionsEntryJson>?) {
        this.entries = entries
    }
}
