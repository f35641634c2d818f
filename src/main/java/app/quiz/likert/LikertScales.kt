/*
 * Holds five five-point Likert scales. Each one maps the resource id of an answer label to the id
 * of its translatable text. TranslationMapper resolves both ids of every entry to strings.
 * LikertQuestionAdapter uses a scale only when the answer values equal its resolved keys in the
 * same order, so the order of entries within each map is part of the matching rule.
 */
package app.quiz.likert

import com.ixnolor.android.application.R

object LikertScales {
    /**
     * Entries run from the most negative to the most positive answer. mapOf keeps this insertion
     * order, and the adapter's keys.toList() index check relies on it.
     */
    val agreementScale =
        mapOf(
            R.string.likert_strongly_disagree to R.string.likert_strongly_disagree_translatable,
            R.string.likert_disagree to R.string.likert_disagree_translatable,
            R.string.likert_neutral to R.string.likert_neutral_translatable,
            R.string.likert_agree to R.string.likert_agree_translatable,
            R.string.likert_strongly_agree to R.string.likert_strongly_agree_translatable
        )
    val satisfactionScale =
        mapOf(
            R.string.likert_very_dissatisfied to R.string.likert_very_dissatisfied_translatable,
            R.string.likert_dissatisfied to R.string.likert_dissatisfied_translatable,
            R.string.likert_neutral to R.string.likert_neutral_translatable,
            R.string.likert_satisfied to R.string.likert_satisfied_translatable,
            R.string.likert_very_satisfied to R.string.likert_very_satisfied_translatable
        )
    val qualityScale =
        mapOf(
            R.string.likert_very_bad to R.string.likert_very_bad_translatable,
            R.string.likert_bad to R.string.likert_bad_translatable,
            R.string.likert_neutral to R.string.likert_neutral_translatable,
            R.string.likert_good to R.string.likert_good_translatable,
            R.string.likert_very_good to R.string.likert_very_good_translatable
        )
    /**
     * Its middle entry is likert_possibly, not the likert_neutral that the first three scales
     * share.
     */
    val likelihoodScale =
        mapOf(
            R.string.likert_very_unlikely to R.string.likert_very_unlikely_translatable,
            R.string.likert_unlikely to R.string.likert_unlikely_translatable,
            R.string.likert_possibly to R.string.likert_possibly_translatable,
            R.string.likert_likely to R.string.likert_likely_translatable,
            R.string.likert_very_likely to R.string.likert_very_likely_translatable
        )
    val frequencyScale =
        mapOf(
            R.string.likert_never to R.string.likert_never_translatable,
            R.string.likert_rarely to R.string.likert_rarely_translatable,
            R.string.likert_sometimes to R.string.likert_sometimes_translatable,
            R.string.likert_usually to R.string.likert_usually_translatable,
            R.string.likert_always to R.string.likert_always_translatable
        )

    /**
     * Scales are searched in this order and the first match wins, so if two scales resolved to the
     * same labels, the earlier one would be used.
     */
    val allScales =
        listOf(agreementScale, satisfactionScale, qualityScale, likelihoodScale, frequencyScale)
}
