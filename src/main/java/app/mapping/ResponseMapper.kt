/*
 * Gathers several unrelated converters in one class, and the integer kind fixed at construction
 * picks the branch taken in apply and in fromBundle. apply maps untyped inputs into view models,
 * domain results, unwrapped or wrapped optionals, casts or an insertion-ordered report map.
 * fromBundle rebuilds a thumb rating or an ad group from Bundle keys. c, accept, invoke and
 * getScore never read kind, so every instance behaves alike in them, and any kind without its own
 * branch takes each when's else case.
 */
package app.mapping

import android.net.Uri
import android.os.Bundle
import app.branch.BranchResult
import app.branch.BranchResult.UploadStatus.UploadDone
import app.branch.BranchResult.UploadStatus.UploadError
import app.branch.BranchResult.UploadStatus.UploadIdle
import app.common.OptionalResult
import app.files2.SharedFileViewModel
import app.model3.Report
import app.progress.Section
import app.result.Optional
import app.session2.DomainResult
import app.session2.LoginResult
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.ThumbRating
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.Consumer
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.Util
import com.ixnolor.android.core.domain.entities.course.SharedFile
import com.ixnolor.android.core.domain.entities.user.responses.PasswordResetResponse
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitViewedUpdateResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.user.responses.PasswordResetResponseJson

class ResponseMapper(val kind: Int) :
    Bundleable.Creator<Bundleable>,
    ListenerSet.IterationFinishedEvent<AnalyticsListener>,
    Consumer<b2.l_2.a_2>,
    MediaCodecUtil.ScoreProvider<MediaCodecInfo>,
    wl.g_2<Any, Any>,
    wl.h_2<Any> {

    override fun apply(value: Any): Any {
        return when (kind) {
            5 -> (value as List<Section>).map { SharedFileViewModel(it) }
            6 -> (value as Throwable).let { LoginResult.General(it).let { DomainResult.Failure(it) } }
            8 -> (value as Optional<*>).let {
                // An absent value throws here, while a present value whose get returns null fails
                // the !! below with NullPointerException instead.
                if (!it.isPresent()) {
                    throw IllegalStateException("This should never happen")
                }
                it.get()!!
            }
            // The identity map still returns a new list rather than the input itself.
            9 -> (value as List<UnitViewedUpdateResponseJson>).map { it }
            // An empty list gives OptionalResult(null).
            10 -> OptionalResult((value as List<*>).firstOrNull())
            11 -> (value as PasswordResetResponseJson) as PasswordResetResponse
            12 -> (value as BranchResult).let {
                // A domain wins over any upload status. Without one, idle and done uploads both
                // become Cancelled, and because the inner when is an expression, a new status
                // needs a branch here before the code compiles.
                if (it.hasDomain) {
                    DomainResult.BranchSet(domainInfo = it.domainInfo)
                } else when (val status = it.uploadStatus) {
                    is UploadError -> DomainResult.Failure(LoginResult.General(status.error))
                    UploadIdle, UploadDone -> DomainResult.Failure(LoginResult.Cancelled)
                }
            }
            13 -> value as List<SharedFile>
            else -> {
                // LinkedHashMap keeps the input's iteration order. A null or non-String key, or a
                // non-Report value, fails its cast and aborts the copy.
                val reports = LinkedHashMap<String, Report>()
                for ((key, report) in value as Map<*, *>) {
                    reports[key as String] = report as Report
                }
                reports
            }
        }
    }

    override fun c(value: Any): Boolean {
        // An empty OptionalResult gives false.
        return (value as OptionalResult<*>).value != null
    }

    override fun accept(value: b2.l_2.a_2) {
        value.b()
    }

    override fun invoke(listener: AnalyticsListener, flags: FlagSet) {
        // Nothing to do once all listeners have been notified.
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        return when (kind) {
            0 -> {
                bundle.run {
                    // A missing type key reads as -1 and so fails checkArgument with
                    // IllegalArgumentException, as does any type other than 3.
                    Assertions.checkArgument(getInt(ThumbRating.keyForField(0), -1) == 3)
                    // With the first flag true the second is passed on, so true then false builds
                    // ThumbRating(false). A false or missing first flag builds the unrated
                    // ThumbRating().
                    if (getBoolean(ThumbRating.keyForField(1), false)) ThumbRating(
                        getBoolean(ThumbRating.keyForField(2), false)
                    )
                    else ThumbRating()
                }
            }
            else -> {
                bundle.run {
                    // Missing keys read without a default give 0 for the longs and false for the
                    // boolean, while count falls back to -1.
                    val timeUs = getLong(AdPlaybackState.AdGroup.keyForField(0))
                    val count = getInt(AdPlaybackState.AdGroup.keyForField(1), -1)
                    val uris = getParcelableArrayList<Uri>(AdPlaybackState.AdGroup.keyForField(2))
                    val states = getIntArray(AdPlaybackState.AdGroup.keyForField(3))
                    val durationsUs = getLongArray(AdPlaybackState.AdGroup.keyForField(4))
                    val contentResumeOffsetUs = getLong(AdPlaybackState.AdGroup.keyForField(5))
                    val isServerSideInserted = getBoolean(AdPlaybackState.AdGroup.keyForField(6))
                    // Missing arrays become empty ones, and the constructor takes states before
                    // uris, the reverse of the key order above.
                    AdPlaybackState.AdGroup(
                        timeUs,
                        count,
                        states ?: IntArray(0),
                        uris?.toTypedArray() ?: arrayOf<Uri>(),
                        durationsUs ?: LongArray(0),
                        contentResumeOffsetUs,
                        isServerSideInserted
                    )
                }
            }
        }
    }

    override fun getScore(decoder: MediaCodecInfo): Int {
        return decoder.run {
            // Names with either prefix score 1, and the listed raw decoder scores -1 only below
            // SDK 26. So OMX.MTK.AUDIO.DECODER.RAW gives -1 on SDK 25 but 0 on SDK 26, and
            // c2.android.aac.decoder gives 1 on any SDK.
            when {
                name.startsWith("OMX.google") || name.startsWith("c2.android") -> 1
                Util.SDK_INT < 26 && name == "OMX.MTK.AUDIO.DECODER.RAW" -> -1
                else -> 0
            }
        }
    }
    companion object {
        val KIND_0: ResponseMapper = ResponseMapper(0)
        val KIND_1: ResponseMapper = ResponseMapper(1)
        val KIND_3: ResponseMapper = ResponseMapper(3)
        val KIND_4: ResponseMapper = ResponseMapper(4)
        val KIND_5: ResponseMapper = ResponseMapper(5)
        val KIND_6: ResponseMapper = ResponseMapper(6)
        val KIND_7: ResponseMapper = ResponseMapper(7)
        val KIND_8: ResponseMapper = ResponseMapper(8)
        val KIND_9: ResponseMapper = ResponseMapper(9)
        val KIND_10: ResponseMapper = ResponseMapper(10)
        val KIND_11: ResponseMapper = ResponseMapper(11)
        val KIND_12: ResponseMapper = ResponseMapper(12)
        val KIND_13: ResponseMapper = ResponseMapper(13)
        val KIND_14: ResponseMapper = ResponseMapper(14)
    }
}
