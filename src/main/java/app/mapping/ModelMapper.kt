/*
 * Bundles several unrelated conversions in one class, and the integer kind set at construction
 * picks the branch taken in apply and in fromBundle. apply turns loosely typed inputs into
 * settings events, flags, item lists, results or profiles. fromBundle rebuilds device info, a live
 * configuration or a star rating from Bundle keys. evaluate and b never read kind, so they behave
 * the same for every instance, and any kind without its own branch takes each when's else case.
 */
package app.mapping

import android.os.Bundle
import app.common.OptionalResult
import app.flags.FlagResponse
import app.model3.AccessState
import app.model3.ActionError
import app.model3.DownloadEvent
import app.progress.Course
import app.session2.AuthResult
import app.session2.DomainResult
import app.session2.LoginResult
import app.settings.Settings
import app.settings.SettingsEvent
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.StarRating
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.util.Assertions
import com.ixnolor.android.core.domain.entities.user.UserProfile
import com.ixnolor.android.core.platform.data.entities.generated.user.UserProfileJson
import content2.Item

class ModelMapper(val kind: Int,) :
    Bundleable.Creator<Bundleable>,
    Id3Decoder.FramePredicate,
    wl.g_2<Any, Any>,
    wl.e_2<Any> {

    override fun apply(value: Any): Any {
        return when (kind) {
            // The nullable cast lets an absent setting pass through as null instead of throwing.
            4 -> SettingsEvent.Loaded((value as OptionalResult<*>).value as Settings?, null)
            // Gives false whenever the settings or their options are missing.
            5 -> ((value as OptionalResult<*>).value as Settings?)?.options()?.isEnabled() ?: false
            7 -> {
                (value as List<Course>).map { Item(it, false) }
            }

            8 -> OptionalResult(null)
            9 -> (value as Throwable).let { LoginResult.General(it).let { DomainResult.Failure(it) } }
            10 -> OptionalResult((value as FlagResponse).enabled())
            11 -> androidx.fragment.app.v0_2.D0(value as AccessState)
            // This cast converts nothing: it succeeds only if the runtime object is also a
            // UserProfile, and otherwise ClassCastException is thrown.
            13 -> (value as UserProfileJson) as UserProfile
            else -> {
                // Only the first element counts. An empty list, or an event whose isFinished is
                // anything but false, gives Idle, and an unfinished event with null settings gives
                // Error(ActionError.unknown).
                val event = (value as List<*>).firstOrNull() as DownloadEvent?
                if (event == null || event.isFinished != false) {
                    AuthResult.Idle
                } else {
                    AuthResult.Error(event.settings?.settings ?: ActionError.unknown)
                }
            }
        }
    }

    // Keeps COMM and MLLT frames; ID3v2.2 frame ids only have three characters.
    override fun evaluate(
        majorVersion: Int,
        id0: Int,
        id1: Int,
        id2: Int,
        id3: Int,
    ): Boolean {
        // && binds tighter than ||, so each line is one alternative, and for majorVersion 2 the
        // fourth id is never compared.
        return id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2) ||
            id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2)
    }

    override fun b(value: Any) {
        // The received value is ignored.
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        return when (kind) {
            0 -> {
                bundle.run {
                    DeviceInfo(
                        getInt(DeviceInfo.keyForField(0), 0),
                        getInt(DeviceInfo.keyForField(1), 0),
                        getInt(DeviceInfo.keyForField(2), 0)
                    )
                }
            }

            1 -> {
                bundle.run {
                    MediaItem.LiveConfiguration(
                        getLong(MediaItem.LiveConfiguration.keyForField(0), -9223372036854775807L),
                        getLong(MediaItem.LiveConfiguration.keyForField(1), -9223372036854775807L),
                        getLong(MediaItem.LiveConfiguration.keyForField(2), -9223372036854775807L),
                        getFloat(MediaItem.LiveConfiguration.keyForField(3), -3.4028235E38f),
                        getFloat(MediaItem.LiveConfiguration.keyForField(4), -3.4028235E38f)
                    )
                }
            }

            else -> {
                bundle.run {
                    // A missing type key reads as -1, so it fails checkArgument with
                    // IllegalArgumentException just like any type other than 2.
                    Assertions.checkArgument(getInt(StarRating.keyForField(0), -1) == 2)
                    val position =
                        getInt(StarRating.keyForField(1), 5)
                    val offset = getFloat(StarRating.keyForField(2), -1.0f)
                    // An offset of -1.0, which is also the fallback for a missing key, builds an
                    // unrated rating. Position 5 with no offset gives StarRating(5), and position
                    // 5 with 3.5 gives StarRating(5, 3.5f).
                    if (offset == -1.0f) StarRating(position)
                    else StarRating(position, offset)
                }
            }
        }
    }

    companion object {
        val KIND_1: ModelMapper = ModelMapper(1)
        val KIND_2: ModelMapper = ModelMapper(2)
        val KIND_3: ModelMapper = ModelMapper(3)
        val KIND_4: ModelMapper = ModelMapper(4)
        val KIND_5: ModelMapper = ModelMapper(5)
        val KIND_6: ModelMapper = ModelMapper(6)
        val KIND_7: ModelMapper = ModelMapper(7)
        val KIND_8: ModelMapper = ModelMapper(8)
        val KIND_9: ModelMapper = ModelMapper(9)
        val KIND_10: ModelMapper = ModelMapper(10)
        val KIND_11: ModelMapper = ModelMapper(11)
        val KIND_12: ModelMapper = ModelMapper(12)
        val KIND_13: ModelMapper = ModelMapper(13)
        val KIND_14: ModelMapper = ModelMapper(14)
    }
}
