/*
 * Gives one class several conversions, chosen by the constructor-supplied kind, so each shared
 * instance acts as a different converter. f rebuilds an object from a Bundle. Kind 0 delegates to
 * q_2. Kind 1 fills a j1_2.b_2 builder field by field and then calls a() on it. Any other kind
 * builds a y2.a_2 from its own keys. apply maps one value to another per kind, turning records,
 * status transitions, paged responses, server replies and exceptions into screen states, optional
 * error reasons or failures. g ignores its arguments and returns a(), whose array depends only on
 * whether kind is 2.
 */
package app.mapping

import android.net.Uri
import android.os.Bundle
import com.ixnolor.android.core.domain.entities.domain.DomainStatisticsResponse
import com.ixnolor.android.core.platform.data.entities.generated.domain.DomainStatisticsResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.server.SimpleSuccessResponseJson
import common.Optional
import entities.Entry
import entities.ErrorReason
import failures.AppException
import failures.Failure
import app.mapping.ResponseMapper
import records.Record
import responses.PagedResponse
import server.ApiError
import server.ApiErrorCode
import states.ScreenState
import status.Status
import status.StatusTransition
import java.util.ArrayList

/**
 * kind is fixed at construction and selects the branch in every method; each when has an else
 * branch, so a kind that no branch names falls through to a default instead of failing at
 * dispatch.
 */
class ModelConverter(val kind: Int) : h_2.a_2<h_2>, c2.l_2, wl.g_2<Any?, Any?> {
    /**
     * Both branches call a(), so uri and map never affect the result.
     */
    override fun g(uri: Uri?, map: Map<*, *>?): Array<c2.h_2> {
        return when (kind) {
            2 -> a()
            else -> a()
        }
    }

    override fun f(bundle: Bundle): h_2 {
        return when (kind) {
            0 -> q_2(bundle)
            1 -> {
                // Absent CharSequence, Parcelable and Bundle keys come back as null from the
                // getters, while the int and boolean fields below are set only when containsKey is
                // true, so a missing key keeps the builder's default rather than 0 or false; a()
                // on the filled builder produces the result.
                j1_2.b_2().apply {
                    a = bundle.getCharSequence(j1_2.c(0))
                    b = bundle.getCharSequence(j1_2.c(1))
                    c = bundle.getCharSequence(j1_2.c(2))
                    d = bundle.getCharSequence(j1_2.c(3))
                    e = bundle.getCharSequence(j1_2.c(4))
                    f = bundle.getCharSequence(j1_2.c(5))
                    g = bundle.getCharSequence(j1_2.c(6))
                    h = bundle.getParcelable(j1_2.c(7))
                    // The array is cloned so the builder does not share the Bundle's array; a
                    // missing key stays null through the safe call.
                    k = bundle.getByteArray(j1_2.c(10))?.clone()
                    // containsKey separates a stored 0 from an absent value, which becomes null
                    // instead of getInt's default 0.
                    l = if (bundle.containsKey(j1_2.c(29))) bundle.getInt(j1_2.c(29)) else null
                    m = bundle.getParcelable(j1_2.c(11))
                    x = bundle.getCharSequence(j1_2.c(22))
                    y = bundle.getCharSequence(j1_2.c(23))
                    z = bundle.getCharSequence(j1_2.c(24))
                    C = bundle.getCharSequence(j1_2.c(27))
                    D = bundle.getCharSequence(j1_2.c(28))
                    E = bundle.getCharSequence(j1_2.c(30))
                    F = bundle.getBundle(j1_2.c(1000))

                    // The rating subtype is stored under key "0" of the nested bundle.
                    if (bundle.containsKey(j1_2.c(8))) {
                        // A present key holding null or a non-Bundle value leaves i unset; a
                        // nested bundle without the type key reads -1 and throws, as does any type
                        // outside 0 to 3.
                        bundle.getBundle(j1_2.c(8))?.let { ratingBundle ->
                            i = when (val ratingType = ratingBundle.getInt(Integer.toString(0, 36), -1)) {
                                // Each rating type has its own parser, and the cast below requires
                                // every parser's result to be a c2_2, otherwise
                                // ClassCastException.
                                0 -> c1_2.k.f(ratingBundle)
                                1 -> s1_2.k.f(ratingBundle)
                                2 -> j2_2.l.f(ratingBundle)
                                3 -> m2_2.k.f(ratingBundle)
                                else -> throw IllegalArgumentException("Unknown RatingType: $ratingType")
                            } as c2_2
                        }
                    }

                    // Same decoding as the rating above, read from key 9 into j instead of i.
                    if (bundle.containsKey(j1_2.c(9))) {
                        bundle.getBundle(j1_2.c(9))?.let { ratingBundle ->
                            j = when (val ratingType = ratingBundle.getInt(Integer.toString(0, 36), -1)) {
                                0 -> c1_2.k.f(ratingBundle)
                                1 -> s1_2.k.f(ratingBundle)
                                2 -> j2_2.l.f(ratingBundle)
                                3 -> m2_2.k.f(ratingBundle)
                                else -> throw IllegalArgumentException("Unknown RatingType: $ratingType")
                            } as c2_2
                        }
                    }

                    // Keys 12 to 21, 25 and 26 are copied only when present; q is the only boolean
                    // among them.
                    if (bundle.containsKey(j1_2.c(12))) n = bundle.getInt(j1_2.c(12))
                    if (bundle.containsKey(j1_2.c(13))) o = bundle.getInt(j1_2.c(13))
                    if (bundle.containsKey(j1_2.c(14))) p = bundle.getInt(j1_2.c(14))
                    if (bundle.containsKey(j1_2.c(15))) q = bundle.getBoolean(j1_2.c(15))
                    if (bundle.containsKey(j1_2.c(16))) r = bundle.getInt(j1_2.c(16))
                    if (bundle.containsKey(j1_2.c(17))) s = bundle.getInt(j1_2.c(17))
                    if (bundle.containsKey(j1_2.c(18))) t = bundle.getInt(j1_2.c(18))
                    if (bundle.containsKey(j1_2.c(19))) u = bundle.getInt(j1_2.c(19))
                    if (bundle.containsKey(j1_2.c(20))) v = bundle.getInt(j1_2.c(20))
                    if (bundle.containsKey(j1_2.c(21))) w = bundle.getInt(j1_2.c(21))
                    if (bundle.containsKey(j1_2.c(25))) A = bundle.getInt(j1_2.c(25))
                    if (bundle.containsKey(j1_2.c(26))) B = bundle.getInt(j1_2.c(26))

                }.a()
            }
            else -> {
                // A missing list gives an empty ad group array; otherwise each entry is parsed in
                // list order, so array index matches list position.
                val adGroupBundles = bundle.getParcelableArrayList<Bundle>(y2.a_2.c(1))
                val adGroups = if (adGroupBundles == null) {
                    emptyArray<y2.a_2.a_3>()
                } else {
                    Array<y2.a_2.a_3>(adGroupBundles.size) { index -> y2.a_2.a_3.q.f(adGroupBundles[index]) }
                }
                // Both longs fall back to their given defaults when absent, count falls back to
                // getInt's 0, and the first constructor argument is always null here.
                val firstValue = bundle.getLong(y2.a_2.c(2), 0L)
                val secondValue = bundle.getLong(y2.a_2.c(3), -9223372036854775807L)
                val count = bundle.getInt(y2.a_2.c(4))
                y2.a_2(null, adGroups, firstValue, secondValue, count)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): Any? {
        return when (kind) {
            // Each branch casts value to the type its kind expects, so a mismatched input throws
            // ClassCastException; kind 5 wraps the record with a null first argument.
            5 -> ScreenState.Loaded(null, value as Record)
            // Kind 6 ignores its input and always returns false.
            6 -> false
            7 -> {
                // A transition into Cleared reports Cleared, while every other transition reports
                // its current status unchanged.
                val transition = value as StatusTransition
                if (transition.next is Status.Cleared) Status.Cleared else transition.current
            }
            8 -> ResponseMapper.toItems(value as PagedResponse)
            // True only for strictly positive counts, so 0 and negatives give false, and a null
            // input throws.
            9 -> (value as Int) > 0
            10 -> {
                // When c() is true, a missing or unsuccessful body returns early with
                // invalid_password_error if the server's error code matches it and unknown
                // otherwise; a successful body falls through to the check below.
                val notification = value as sl.i_2<SimpleSuccessResponseJson>
                if (notification.c()) {
                    val json = notification.b()
                    if (json == null || !json.success) {
                        val code = notification.b()?.let { (it.error as? ApiError)?.code }
                        return if (code == ApiErrorCode.invalid_password_error) Optional(ErrorReason.invalid_password_error)
                        else Optional(ErrorReason.unknown)
                    }
                }
                // Only when a is a jm.e_2.b_2 is the error examined: a non-Api exception, or one
                // without apiError, is rethrown; every other path returns an empty Optional or a
                // matched reason.
                if (notification.a is jm.e_2.b_2) {
                    val exception = notification.a() as? AppException.Api ?: throw notification.a()!!
                    val apiError = exception.apiError ?: throw notification.a()!!
                    try {
                        // valueOf needs an exact constant name, so the catch turns an apiError
                        // text with no matching ErrorReason into an empty Optional instead of an
                        // error.
                        Optional(ErrorReason.valueOf(apiError.toString()))
                    } catch (e: Throwable) {
                        Optional<ErrorReason>(null)
                    }
                } else {
                    Optional<ErrorReason>(null)
                }
            }
            // A non-null input must itself be a DomainStatisticsResponse, or the cast throws; null
            // throws too, because the target type is non-null.
            11 -> (value as DomainStatisticsResponseJson?) as DomainStatisticsResponse
            12 -> {
                // An AppException becomes a known failure reason; any other value, null included,
                // becomes Unknown, and both are wrapped in dm.x_2.
                val exception = value as? AppException
                if (exception != null) dm.x_2(Failure(Failure.Reason.Known(exception)))
                else dm.x_2(Failure(Failure.Reason.Unknown))
            }
            else -> {
                // Kinds without their own branch copy the Entry list into a new ArrayList, so
                // later changes to either list leave the other alone.
                val items = ArrayList<Entry>()
                for (item in value as List<Entry>) items.add(item)
                items
            }
        }
    }

    /**
     * Only kind 2 yields j2.e_2(0); every other kind yields a single l2.w_2, with a new array and
     * object on each call.
     */
    override fun a(): Array<c2.h_2>
            = when (kind) {
        2 -> arrayOf<c2.h_2>(j2.e_2(0))
        else -> arrayOf<c2.h_2>(l2.w_2())
    }

    companion object {
        @JvmField val KIND_1 = ModelConverter(1)
        @JvmField val KIND_3 = ModelConverter(3)
        @JvmField val KIND_4 = ModelConverter(4)
        @JvmField val KIND_5 = ModelConverter(5)
        @JvmField val KIND_6 = ModelConverter(6)
        @JvmField val KIND_7 = ModelConverter(7)
        @JvmField val KIND_8 = ModelConverter(8)
        @JvmField val KIND_9 = ModelConverter(9)
        @JvmField val KIND_10 = ModelConverter(10)
        @JvmField val KIND_11 = ModelConverter(11)
        @JvmField val KIND_12 = ModelConverter(12)
        @JvmField val KIND_13 = ModelConverter(13)
    }
}
