/*
 * Converts InstructorReplyJson to and from a JSON object with the keys comments, grade and
 * graded_timestamp. All three fields are nullable, so no key is required and a null value for any
 * of them is accepted. fromJson copies only the keys that appeared onto a fresh
 * InstructorReplyJson, and toJson writes all three keys in order.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("DEPRECATION", "unused")
class InstructorReplyJsonJsonAdapter(moshi: Moshi) : JsonAdapter<InstructorReplyJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("comments", "grade", "graded_timestamp")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet( ), "comments")
    /**
     * Boxed Int delegate that accepts JSON null, shared by grade and graded_timestamp.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet( ), "grade")

    override fun fromJson(reader: JsonReader): InstructorReplyJson {
        var comments: String? = null
        var grade: Int? = null
        var graded_timestamp: Int? = null
        // The flags separate a key sent as null from a missing key. Since the class defaults are
        // also null, a field ends up null in both cases.
        var comments_set = false
        var grade_set = false
        var graded_timestamp_set = false

        reader.beginObject( )
        while (reader.hasNext( )) {
            when (reader.selectName(options)) {
                0 -> {
                    comments = stringAdapter.fromJson(reader)
                    comments_set = true
                }
                
                1 -> {
                    grade = integerAdapter.fromJson(reader)
                    grade_set = true
                }
                
                2 -> {
                    graded_timestamp = integerAdapter.fromJson(reader)
                    graded_timestamp_set = true
                }
                
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName( )
                    reader.skipValue( )
                }
            }
        }
        reader.endObject( )
        val result = InstructorReplyJson( )
        result.comments = if (comments_set) comments else result.comments
        // Example: {"grade": 7} sets grade to 7 with grade_set true, while comments and
        // graded_timestamp stay at the class's null defaults.
        result.grade = if (grade_set) grade else result.grade
        result.graded_timestamp = if (graded_timestamp_set) graded_timestamp else result.graded_timestamp
        return result
    }

    /**
     * A null value throws NullPointerException, so wrap the adapter with nullSafe() to write
     * nulls; otherwise the three keys are written in fixed order.
     */
    override fun toJson(writer: JsonWriter, value: InstructorReplyJson?) {
        var value_ = value ?: throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        
        writer.beginObject( )
        writer.name("comments")
        stringAdapter.toJson(writer, value_.comments)
        writer.name("grade")
        integerAdapter.toJson(writer, value_.grade)
        writer.name("graded_timestamp")
        integerAdapter.toJson(writer, value_.graded_timestamp)
        writer.endObject( )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(InstructorReplyJson)"
    }
}
