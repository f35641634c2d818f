/*
 * Implements IxnoLorApi by turning each API call into a lambda that runs against a NetworkResponse
 * receiver and passing it to executeRequest. executeRequest hands the lambda to domainManager,
 * maps each response through ResponseMapper, and moves subscription and delivery to
 * schedulers.io(). Most methods only delegate. A few first build request bodies from app models
 * (Result, Limits, Versioned, Event), or pick an endpoint from their arguments. File uploads run
 * through AttachmentUploadTask, which is given this client and can report failures back through
 * notifyUploadError.
 */
package api

import android.content.Context
import android.net.Uri
import app.model2.ActivityType
import app.model2.Container
import com.ixnolor.android.core.platform.data.entities.generated.course.CourseJson
import com.ixnolor.android.core.platform.data.entities.generated.course.CourseSharedFilesResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.course.SharedFileJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionReplyToSendJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionTopicToPostJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionsResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.SingleDiscussionResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.domain.DomainStatisticsResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.domain.AlvoNixResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageJson
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageToSendJson
import com.ixnolor.android.core.platform.data.entities.generated.message.MessagesResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.message.SingleMessageResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageSearchRecipientsJson
import com.ixnolor.android.core.platform.data.entities.generated.server.SimpleSuccessResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.CourseUnitJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.ExtraJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.ILTRegistrationRequestJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.ILTRegistrationResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.InitiateTestJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.InitiateTestRequestJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitViewedUpdateJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitViewedUpdateResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.user.UserProfileJson
import com.ixnolor.android.core.platform.data.entities.generated.user.responses.PasswordResetResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.user.responses.TermsAcceptanceResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.user.responses.TermsResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.user.responses.UserEventsResponseJson
import com.ixnolor.android.core.platform.data.entities.unit.UnitUpdateRequestJson
import api.HeaderProvider
import content.CredentialStore
import content.RemoteDataSource
import content.IxnoLorApi
import converters.AnswerMapper
import app.network.ErrorHandler
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import app.util2.EventLogger
import mapping.ResponseMapper
import app.domain.message.MessageFolder
import app.model3.Event
import app.model3.Limits
import app.model3.Result
import app.model3.Versioned
import app.network2.NetworkResponse
import concurrent.schedulers.AuthRepository
import serialization.JsonSerialization
import app.course.download.AttachmentUploadTask

/**
 * Holds only read-only constructor dependencies and no mutable state of its own, so each call
 * builds its own Observable independently of earlier calls.
 */
class IxnoLorApiClient(
    val log: EventLogger,
    val schedulers: AuthRepository,
    val okHttpProvider: ErrorHandler,
    val networkParameters: CredentialStore,
    val context: Context,
    val domainManager: RemoteDataSource,
    val headersProvider: HeaderProvider,
    val json: JsonSerialization,
) : IxnoLorApi {

    /**
     * Each one-line method wraps a single NetworkResponse call in executeRequest, so response
     * mapping and threading come from there rather than from the method itself.
     */
    override fun fetchTermsAcceptance(): Observable<TermsAcceptanceResponseJson> {
        return executeRequest { subscribeUserToNotifications() }
    }

    override fun fetchCourseUnit(courseId: Int, unitId: Int): Observable<CourseUnitJson> {
        return executeRequest { getCourseUnitById(courseId, unitId) }
    }

    override fun fetchUserProfileById(userId: Int): Observable<UserProfileJson> {
        return executeRequest { getUserProfileById(userId) }
    }

    override fun fetchMessageById(messageId: Int): Observable<MessageJson> {
        return executeRequest { getMessageById(messageId) }
    }

    override fun fetchDiscussion(id: Int): Observable<DiscussionJson> {
        return executeRequest { getDiscussionById(id) }
    }

    override fun fetchUserEvents(userId: Int): Observable<UserEventsResponseJson> {
        return executeRequest { getUserEvents(userId) }
    }

    override fun deleteDiscussion(id: Int): Observable<SimpleSuccessResponseJson> {
        // Inside the lambda, the NetworkResponse receiver is searched before this client, so a
        // member with the same name on NetworkResponse is the one called here.
        return executeRequest { deleteDiscussion(id) }
    }

    override fun setSubscribed(replyId: Int, liked: Boolean): Observable<SimpleSuccessResponseJson> {
        // The vote is sent as an integer: liked true becomes 1 and false becomes 0.
        return executeRequest { voteDiscussionReply(replyId, if (liked) 1 else 0) }
    }

    override fun fetchDiscussions(): Observable<DiscussionsResponseJson> {
        return executeRequest { getDiscussions() }
    }

    override fun postDiscussionTopic(discussionToSend: DiscussionTopicToPostJson): Observable<SingleDiscussionResponseJson> {
        return executeRequest { postDiscussionTopic(discussionToSend) }
    }

    override fun sendDiscussionReply(discussionReply: DiscussionReplyToSendJson): Observable<SimpleSuccessResponseJson> {
        return executeRequest { addDiscussionReply(discussionReply) }
    }

    override fun postDiscussionReply(
        discussionId: Int,
        discussionReply: DiscussionReplyToSendJson
    ): Observable<SimpleSuccessResponseJson> {
        return executeRequest { replyToDiscussion(discussionId, discussionReply) }
    }

    override fun fetchCourse(courseId: Int): Observable<CourseJson> {
        return executeRequest { getCourseById(courseId) }
    }

    override fun fetchCourses(): Observable<List<CourseJson>> {
        return executeRequest { getCourses() }
    }

    override fun fetchMessageDetails(messageId: Int): Observable<MessageJson> {
        // Always passes true as the second argument, so callers cannot choose that flag.
        return executeRequest { getMessageDetails(messageId, true) }
    }

    override fun sendMessage(message: MessageToSendJson): Observable<SingleMessageResponseJson> {
        return executeRequest { sendMessage(message) }
    }

    override fun updateUnits(updateUnits: List<Result>): Observable<Map<String, UnitUpdateResponseJson>> {
        // The body is built inside the lambda, so updateUnits is read only when domainManager
        // invokes the lambda, not when this method is called.
        return executeRequest {
            val body = UnitUpdateRequestJson().apply {
                // One UnitUpdateJson is made per Result, in list order, and each field is copied
                // from the matching Result property without any change.
                units = updateUnits.map { unit ->
                    UnitUpdateJson().apply {
                        id = unit.id
                        courseId = unit.attempts
                        time = unit.startTime
                        totalTime = unit.timestamp
                        status = unit.state
                        score = unit.score
                        // Each child is converted by AnswerMapper.mapBranch in order, and the
                        // result is copied into a mutable list for _questions.
                        _questions = unit.children.map { item -> AnswerMapper.mapBranch(item) }.toMutableList()
                        // No grading leaves the extra null. Grading without a config still sends
                        // an ExtraJson, with scormExtra null.
                        _extra = unit.grading?.let {
                            ExtraJson().apply {
                                // A grading whose getConfig() returns null still yields an
                                // ExtraJson, but its scormExtra stays null.
                                scormExtra = it.getConfig()?.let { config -> AnswerMapper.mapScormExtra(config) }
                            }
                        }
                        replyType = unit.inputType
                        reply = unit.reason
                        attachmentId = unit.total
                    }
                }
            }
            // Sends the finished body; the reply is a map keyed by String, as the declared
            // response type shows.
            updateUnits(body)
        }
    }

    override fun updateViewedUnits(viewedUnits: List<Limits>): Observable<List<UnitViewedUpdateResponseJson>> {
        // The list is mapped in order to request objects. For example, Limits with min 3, max 7
        // and sizeLimit 1000 becomes courseId 3, unitId 7, viewedTimestamp 1000.
        return executeRequest {
            updateViewedUnits(
                viewedUnits.map { unit ->
                    UnitViewedUpdateJson().apply {
                        courseId = unit.getMin()
                        unitId = unit.getMax()
                        viewedTimestamp = unit.getSizeLimit()
                    }
                }
            )
        }
    }

    override fun fetchSharedFiles(courseId: Int): Observable<CourseSharedFilesResponseJson> {
        return executeRequest { getSharedFilesByCourseId(courseId) }
    }

    override fun searchSharedFiles(query: String): Observable<List<SharedFileJson>> {
        return executeRequest { searchForFiles(query) }
    }

    override fun requestPasswordReset(email: String): Observable<PasswordResetResponseJson> {
        return executeRequest { resetPassword(email) }
    }

    override fun fetchDomainStatistics(): Observable<DomainStatisticsResponseJson> {
        return executeRequest { getDomainStatistics() }
    }

    override fun fetchTerms(): Observable<TermsResponseJson> {
        return executeRequest { getTerms() }
    }

    override fun searchMessageRecipients(searchKeywords: String): Observable<MessageSearchRecipientsJson> {
        return executeRequest { searchRecipients(searchKeywords) }
    }

    override fun fetchMessageRecipients(searchKeywords: String): Observable<MessageSearchRecipientsJson> {
        return executeRequest { findRecipients(searchKeywords) }
    }

    override fun fetchAlvoNix(
        domain: String,
        page: Int,
        limit: Int?,
        days: Int?
    ): Observable<AlvoNixResponseJson> {
        // days takes precedence over limit when both are given
        return when {
            days != null -> executeRequest { getAlvoNixWithTracking(domain, page, days) }
            // Examples: page 2, limit 20, days null calls getAlvoNixWithLimit(domain, 2, 20); page
            // 2 with both limit and days null falls through to getAlvoNix(domain, 2).
            limit != null -> executeRequest { getAlvoNixWithLimit(domain, page, limit) }
            else -> executeRequest { getAlvoNix(domain, page) }
        }
    }

    override fun deleteMessage(messageId: Int): Observable<SimpleSuccessResponseJson> {
        return executeRequest { deleteMessageByMessageId(messageId) }
    }

    override fun removeItems(updateUnits: List<Versioned>): Observable<SimpleSuccessResponseJson> {
        // Unlike updateUnits, this body is built eagerly when the method is called, before
        // executeRequest runs, so updateUnits is read immediately.
        val body = InitiateTestRequestJson().also {
            // Inside map, it is the Versioned element and shadows the outer it (the request body);
            // item is the new InitiateTestJson being filled.
            it._units = updateUnits.map {
                InitiateTestJson().also { item ->
                    item.id = it.getId()
                    item.test_evidence_id = it.getVersion()
                    item.password = it.getValue()
                }
            }.toMutableList()
        }
        return executeRequest { initiateTests(body) }
    }

    override fun updateCourseEnrollment(
        courseId: Int,
        enroll: Boolean
    ): Observable<SimpleSuccessResponseJson> {
        // Enrollment is sent as an integer flag: true becomes 1 and false becomes 0.
        return executeRequest { updateCourseEnrollment(courseId, if (enroll) 1 else 0) }
    }

    override fun updateDiscussion(
        id: Int,
        discussion: DiscussionTopicToPostJson
    ): Observable<SimpleSuccessResponseJson> {
        return executeRequest { updateDiscussion(id, discussion) }
    }

    override fun unenrollCourse(courseId: Int): Observable<SimpleSuccessResponseJson> {
        return executeRequest { unenrollCourse(courseId) }
    }

    override fun fetchUserProfile(): Observable<UserProfileJson> {
        return executeRequest { getUserProfile() }
    }

    override fun registerIltSessions(
        courses: List<Event>
    ): Observable<List<ILTRegistrationResponseJson>> {
        return executeRequest {
            registerIltSession(
                courses.map {
                    // Here it is the Event and course is the new ILTRegistrationRequestJson; one
                    // request object is produced per Event, in list order.
                    ILTRegistrationRequestJson().also { course ->
                        course.action = it.getRegistration()
                        course.unit_id = it.getCapacity()
                        course.event_id = it.getEvent_id()
                    }
                }
            )
        }
    }

    override fun fetchMessages(folder: MessageFolder): Observable<MessagesResponseJson> {
        // Used as an expression, this when must cover every MessageFolder value, so adding a
        // folder fails compilation until it is handled. Both inbox and all read the inbox
        // endpoint.
        return when (folder) {
            MessageFolder.sent -> executeRequest { getSentMessages() }
            MessageFolder.inbox,
            MessageFolder.all -> executeRequest { getInboxMessages() }
        }
    }

    /**
     * Shared path for every request. The lambda and false are passed to
     * domainManager.executeRequest, each emitted response is converted by
     * ResponseMapper.instance.map, and subscribeOn plus observeOn put both the upstream work and
     * the downstream delivery on the scheduler from schedulers.io(). Subscribers that touch UI
     * must switch threads themselves.
     */
    fun <T : Any> executeRequest(
        executeRequest: NetworkResponse.() -> Observable<T>
    ): Observable<T> {
        return domainManager.executeRequest(executeRequest, false)
            .map { response -> ResponseMapper.instance.map(response) }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.io())
    }

    override fun uploadFile(activityType: ActivityType, fileUri: Uri): Observable<Container> {
        // AttachmentUploadTask drives the emitter and receives this client. distinct drops any
        // Container whose (index, isEnabled) pair was already seen during this subscription, not
        // only consecutive repeats. For example, (0,false), (1,false), (0,false) emits only the
        // first two.
        return Observable.create(AttachmentUploadTask(this, fileUri, activityType))
            .distinct { it.index to it.isEnabled }
    }

    // Errors arriving after the subscriber has gone away are dropped
    fun notifyUploadError(
        ev: ObservableEmitter<Container>,
        throwable: Throwable
    ) {
        // Anything thrown by isDisposed or onError is caught and discarded, so calling this never
        // throws back into the upload code.
        try {
            if (ev.isDisposed) {
                return
            }
            ev.onError(throwable)
        } catch (ignored: Throwable) {
        }
    }

}
