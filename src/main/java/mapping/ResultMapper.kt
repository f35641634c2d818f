/*
 * Bundles three callbacks in one class, but only apply reads kind: apply casts or wraps its input
 * as kind dictates, fromBundle rebuilds a Saved state from three bundle keys, and test checks an
 * OptionalResult for a value. The companion keeps one instance for each kind from 0 to 13.
 */
package mapping

import android.os.Bundle
import api.ApiResponse
import app.audience.TargetSelection
import app.audio.recorder.AudioRecorderViewModel
import app.discussion2.DiscussionViewModel
import app.domain.message.Message2
import app.mapping.StateSaver
import app.test2.UnitFeedbackViewModel
import collections.ListUtils
import com.ixnolor.android.core.domain.entities.message.recipients.MessageSearchRecipients
import com.ixnolor.android.core.domain.entities.user.responses.TermsResponse
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageSearchRecipientsJson
import com.ixnolor.android.core.platform.data.entities.generated.user.responses.TermsResponseJson
import content2.Item
import events.RecipientRemoveClick
import mediaui.MediaSource
import mapping.StateStore.Saved
import mappers.Converter
import mappers.Mapper
import option.Option
import optional.OptionalResult
import util.Assertions

// One class serves several callbacks; kind selects which one runs.
class ResultMapper(val kind: Int) :
    StateSaver.Restorer,
    Converter,
    Mapper {

    /**
     * Kinds 0, 1 and 13 reach the else branch, which needs a Boolean or null input and returns
     * Unit.
     */
    override fun apply(o1: Any?): Any? = when (kind) {
        2 -> (o1 as Unit?).run { DiscussionViewModel.SortOrder.Recent }
        // An empty OptionalResult throws here because value is forced with !!.
        3 -> (o1 as OptionalResult<Message2>).value!!
        4 -> (o1 as Unit?).run { UnitFeedbackViewModel.SubmitContext.ManualSubmit }
        5 -> OptionalResult(ListUtils.first((o1 as Map<*, *>).values))
        6 -> (o1 as List<*>).let {
            when {
                // Compared with ==, so any list equal to MediaSource.notFoundIds, not just that
                // instance, gives the empty waveform.
                it == MediaSource.notFoundIds -> AudioRecorderViewModel.WaveformState.EmptyWaveformState
                else -> AudioRecorderViewModel.WaveformState.ReadyWaveformState(it)
            }
        }
        // The input only has to pass the cast; each call yields RecipientRemoveClick(Unit).
        7 -> (o1 as OptionalResult<Unit>?).let { RecipientRemoveClick(Unit) }
        // Kinds 8, 9 and 11 are bare casts: they succeed only if the object is of both cast types,
        // and a null input fails.
        8 -> (o1 as MessageSearchRecipientsJson?) as MessageSearchRecipients
        9 -> (o1 as TermsResponseJson?) as TermsResponse
        10 -> (o1 as Option<*>).unwrap as ApiResponse
        11 -> (o1 as TargetSelection?) as MessageSearchRecipients
        12 -> OptionalResult(o1 as Item?)
        else -> (o1 as Boolean?).let { Unit }
    }

    override fun fromBundle(bundle: Bundle): StateSaver {
        // Missing ints fall back to -1, which the check below rejects; a missing array fails only
        // at the !! further down.
        val currentCourseId: Int = bundle.getInt(Saved.keyFor(0), -1)
        val recentMessageRecipientIds: IntArray? = bundle.getIntArray(Saved.keyFor(1))
        val messagesMaxLastConversationId: Int = bundle.getInt(Saved.keyFor(2), -1)

        Assertions.checkArgument(currentCourseId >= 0 && messagesMaxLastConversationId >= 0)
        return Saved(
            currentCourseId,
            recentMessageRecipientIds!!,
            messagesMaxLastConversationId
        )
    }

    /**
     * True when the OptionalResult's value is non-null; kind is not read.
     */
    override fun test(o1: Any?): Boolean =
        (o1 as OptionalResult<String>).let { it.value != null }

    companion object {
        val IdentityMapper = ResultMapper(0)
        val DefaultMapper = ResultMapper(1)
        val RecentTabMapper = ResultMapper(2)
        val ResponseMapper = ResultMapper(3)
        val ActivityMapper = ResultMapper(4)
        val MapValuesMapper = ResultMapper(5)
        val ListItemsMapper = ResultMapper(6)
        val ContentMapper = ResultMapper(7)
        val RecipientsMapper = ResultMapper(8)
        val TermsMapper = ResultMapper(9)
        val LinkMapper = ResultMapper(10)
        val RecipientDataMapper = ResultMapper(11)
        val SearchMapper = ResultMapper(12)
        val ValueMapper = ResultMapper(13)
    }
}
