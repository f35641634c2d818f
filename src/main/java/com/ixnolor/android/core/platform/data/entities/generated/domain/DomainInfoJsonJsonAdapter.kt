/*
 * Converts DomainInfoJson to and from JSON for Moshi, using snake_case keys such as branch_name
 * and effective_domain for the camelCase properties. fromJson reads the object in one pass. It
 * hands the branch list and the social_login and sso blocks to Moshi adapters for their own types,
 * and reads the four plain strings with one shared adapter. Only after endObject does it build a
 * fresh DomainInfoJson and copy in the keys that appeared. toJson writes all seven keys back in
 * the same order as the options list.
 */
package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DomainInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DomainInfoJson>() {
    /**
     * Each branch in fromJson matches an index here: branches 0, social_login 1, sso 2,
     * branch_name 3, domain 4, effective_domain 5, language 6; changing the order means
     * renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "branches",
            "social_login",
            "sso",
            "branch_name",
            "domain",
            "effective_domain",
            "language"
        )

    /**
     * Moshi builds the list adapter from List of BranchJson and passes each element to the adapter
     * it resolves for BranchJson, so one failing element aborts the whole reply.
     */
    private val nullableListOfBranchJsonAdapter: JsonAdapter<List<BranchJson>?> =
        moshi.adapter(Types.newParameterizedType(
                List::class.java, BranchJson::class.java), emptySet(), "_branches")

    private val nullableDomainSocialLoginJsonAdapter: JsonAdapter<DomainSocialLoginJson?> =
        moshi.adapter(DomainSocialLoginJson::class.java, emptySet(),
        "_social_login")

    private val nullableDomainSSOJsonAdapter: JsonAdapter<DomainSSOJson?> = moshi.adapter(DomainSSOJson::class.java, emptySet(),
        "_sso")

    /**
     * Shared by all four string keys: branch_name, domain, effective_domain and language.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "branch_name")

    override fun toString(): String = "GeneratedJsonAdapter(DomainInfoJson)"

    override fun fromJson(reader: JsonReader): DomainInfoJson {
        reader.beginObject()
        var branches: List<BranchJson>? = null
        var socialLogin: DomainSocialLoginJson? = null
        var sso: DomainSSOJson? = null
        var branchName: String? = null
        var domain: String? = null
        var effectiveDomain: String? = null
        var language: String? = null
        var branchesSet = 0
        var socialLoginSet = 0
        var ssoSet = 0
        var branchNameSet = 0
        var domainSet = 0
        var effectiveDomainSet = 0
        var languageSet = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped whole, so extra fields in the reply are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    branches = this.nullableListOfBranchJsonAdapter.fromJson(reader)
                    branchesSet = 1
                }
                1 -> {
                    socialLogin = this.nullableDomainSocialLoginJsonAdapter.fromJson(reader)
                    socialLoginSet = 1
                }
                2 -> {
                    sso = this.nullableDomainSSOJsonAdapter.fromJson(reader)
                    ssoSet = 1
                }
                3 -> {
                    branchName = this.nullableStringAdapter.fromJson(reader)
                    branchNameSet = 1
                }
                4 -> {
                    domain = this.nullableStringAdapter.fromJson(reader)
                    domainSet = 1
                }
                5 -> {
                    effectiveDomain = this.nullableStringAdapter.fromJson(reader)
                    effectiveDomainSet = 1
                }
                6 -> {
                    language = this.nullableStringAdapter.fromJson(reader)
                    languageSet = 1
                }
            }
        }
        reader.endObject()
        var result = DomainInfoJson()
        // A key present with null overwrites, and an absent key keeps the constructor value; e.g.
        // {"domain":"a"} sets domain to "a" and leaves the other six at null.
        result.branchesJson = if (branchesSet != 0) branches else result.branchesJson
        result.socialLogin = if (socialLoginSet != 0) socialLogin else result.socialLogin
        result.ssoJson = if (ssoSet != 0) sso else result.ssoJson
        result.branchName = if (branchNameSet != 0) branchName else result.branchName
        result.domain = if (domainSet != 0) domain else result.domain
        result.effectiveDomain = if (effectiveDomainSet != 0) effectiveDomain else result.effectiveDomain
        result.language = if (languageSet != 0) language else result.language
        return result
    }

    override fun toJson(writer: JsonWriter, value_: DomainInfoJson?) {
        // Checked before beginObject, so a null value_ writes nothing before throwing.
        value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Nested values go through the same child adapters used for reading, so a round trip keeps
        // the same key names.
        writer.name("branches")
        this.nullableListOfBranchJsonAdapter.toJson(writer, value_.branchesJson)
        writer.name("social_login")
        this.nullableDomainSocialLoginJsonAdapter.toJson(writer, value_.socialLogin)
        writer.name("sso")
        this.nullableDomainSSOJsonAdapter.toJson(writer, value_.ssoJson)
        writer.name("branch_name")
        this.nullableStringAdapter.toJson(writer, value_.branchName)
        writer.name("domain")
        this.nullableStringAdapter.toJson(writer, value_.domain)
        writer.name("effective_domain")
        this.nullableStringAdapter.toJson(writer, value_.effectiveDomain)
        writer.name("language")
        this.nullableStringAdapter.toJson(writer, value_.language)
        writer.endObject()
    }
}
