/*
 * Resolves both the key and the value resource ids of a scale map to strings with the given
 * context.
 */
package app.quiz.likert

import android.content.Context
import kotlin.jvm.internal.Lambda

class TranslationMapper(val context: Context) :
    Lambda<Map<String, String>>(1), Function1<Map<Int, Int>, Map<String, String>> {
    override fun invoke(translationMap: Map<Int, Int>): Map<String, String> =
        translationMap.mapKeys { context.getString(it.key) }.mapValues { context.getString(it.value) }
}
