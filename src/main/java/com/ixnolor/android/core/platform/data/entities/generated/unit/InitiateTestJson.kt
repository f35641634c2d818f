/*
 * Versioned record for starting a test: getValue and setValue expose password, getVersion returns
 * test_evidence_id, and getId returns id.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass
import app.model3.Versioned

@JsonClass(generateAdapter = true)
class InitiateTestJson: Versioned {
    /**
     * JvmName renames the property getter so it does not clash with the overriding getId() on the
     * JVM.
     */
    @get:JvmName("id")
    var id: Int = 0

    override fun getId(): Int = id
    var test_evidence_id: Int? = null
    var password: String? = null

    override fun getValue(): String? {
        return password
    }

    override fun setValue(value: String?) {
        password = value
    }

    override fun getVersion(): Int? {
        return test_evidence_id
    }
}
