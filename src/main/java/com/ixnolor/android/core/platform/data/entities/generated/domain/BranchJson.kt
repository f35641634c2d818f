/*
 * Holds one decoded branch as mutable fields and presents it through the Branch interface, where
 * name is shared with the interface and description reads the url field.
 */
package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.JsonClass
import app.report.Branch
import app.report.Status as BranchStatus

@JsonClass(generateAdapter = true)
class BranchJson: Branch {

    override var name: String? = null

    var url: String? = null

    override val description: String?
        get() = url

    var status: BranchStatus? = null

    var id: Int = 0

    var language: String? = null
}
