package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.JsonClass
import qi.BranchStatus

@JsonClass(generateAdapter = true)
class BranchJson: qi.Branch {

    override var name: String? = null

    override var url: String? = null

    var status: BranchStatus? = null

    /**
     * Defaults to 0 when the JSON has no "id" key, because the adapter keeps this initial value.
     */
    var id: Int = 0

    var language: String? = null
}
