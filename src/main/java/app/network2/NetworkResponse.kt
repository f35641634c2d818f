/*
 * Declares the REST calls as a Retrofit interface. Each annotation gives the HTTP method and a
 * path relative to the base URL; parameters become path segments, query pairs, headers, form
 * fields or request bodies, and each call returns an RxJava Observable of the parsed body.
 * Retrofit builds the requests from these declarations, so renaming a path or a parameter name
 * changes what the server receives. Each Observable returned is cold: a request goes out on
 * subscription, and again for every new subscriber.
 */
package app.network2

import com.ixnolor.android.core.platform.data.entities.generated.course.CourseJson
import com.ixnolor.android.core.platform.data.entities.generated.course.CourseSharedFilesResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.course.SharedFileJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionReplyToSendJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionTopicToPostJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionsResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.SingleDiscussionResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.domain.AlvoNixResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.domain.DomainInfoJson
import com.ixnolor.android.core.platform.data.entities.generated.domain.DomainMapJson
import com.ixnolor.android.core.platform.data.entities.generated.domain.DomainStatisticsResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageJson
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageToSendJson
import com.ixnolor.android.core.platform.data.entities.generated.message.MessagesResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.message.SingleMessageResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageSearchRecipientsJson
import com.ixnolor.android.core.platform.data.entities.generated.server.SimpleSuccessResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.CourseUnitJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.ILTRegistrationRequestJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.ILTRegistrationResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.InitiateTestRequestJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitViewedUpdateJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitViewedUpdateResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.user.UserProfileJson
import com.ixnolor.android.core.platform.data.entities.generated.user.responses.PasswordResetResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.user.responses.SignInResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.user.responses.TermsAcceptanceResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.user.responses.TermsResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.user.responses.UserEventsResponseJson
import com.ixnolor.android.core.platform.data.entities.unit.UnitUpdateRequestJson
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The platform's REST service, built by [ApiClient] on the API base URL: the scheme and API path of
 * the app configuration around the domain the user entered, e.g. `https://acme.portal.example/api/v2mobile/`
 * (tests: `http://127.0.0.1:<port>/api/v2mobile/`). Bodies are JSON; every path below is relative to
 * that base. Requests under the base carry the session headers, except paths containing "login".
 *
 *   GET    domain                               -> DomainInfoJson
 *   GET    <absolute domain-map URL>?domain=    -> DomainMapJson
 *   POST   login          (Authorization: Basic) -> SignInResponseJson
 *   GET    users/me                             -> UserProfileJson
 *   GET    users/{userId}                       -> UserProfileJson
 *   GET    users/{userId}/events                -> UserEventsResponseJson
 *   GET    terms                                -> TermsResponseJson
 *   POST   terms/acceptance                     -> TermsAcceptanceResponseJson
 *   POST   password/reset      (form: email)    -> PasswordResetResponseJson
 *   GET    domain/statistics                    -> DomainStatisticsResponseJson
 *   GET    alvonix?query=&page=[&limit=|&days=] -> AlvoNixResponseJson
 *   GET    courses                              -> [CourseJson]
 *   GET    courses/{courseId}                   -> CourseJson
 *   PUT    courses/{courseId}/enrollment?enroll=1|0 -> SimpleSuccessResponseJson
 *   DELETE courses/{courseId}/enrollment        -> SimpleSuccessResponseJson
 *   GET    courses/{courseId}/units/{unitId}    -> CourseUnitJson
 *   GET    courses/{courseId}/files             -> CourseSharedFilesResponseJson
 *   GET    files/search?query=                  -> [SharedFileJson]
 *   POST   units/update         (UnitUpdateRequestJson) -> {unitId: UnitUpdateResponseJson}
 *   POST   units/viewed         ([UnitViewedUpdateJson]) -> [UnitViewedUpdateResponseJson]
 *   POST   tests/initiate       (InitiateTestRequestJson) -> SimpleSuccessResponseJson
 *   POST   ilt/registrations    ([ILTRegistrationRequestJson]) -> [ILTRegistrationResponseJson]
 *   GET    discussions                          -> DiscussionsResponseJson
 *   POST   discussions          (DiscussionTopicToPostJson) -> SingleDiscussionResponseJson
 *   GET    discussions/{id}                     -> DiscussionJson
 *   PUT    discussions/{id}     (DiscussionTopicToPostJson) -> SimpleSuccessResponseJson
 *   DELETE discussions/{id}                     -> SimpleSuccessResponseJson
 *   POST   discussions/{id}/replies (DiscussionReplyToSendJson) -> SimpleSuccessResponseJson
 *   POST   discussions/replies  (DiscussionReplyToSendJson) -> SimpleSuccessResponseJson
 *   GET    messages/inbox                       -> MessagesResponseJson
 *   GET    messages/sent                        -> MessagesResponseJson
 *   POST   messages             (MessageToSendJson) -> SingleMessageResponseJson
 *   GET    messages/{id}[?details=true]         -> MessageJson
 *   DELETE messages/{id}                        -> SimpleSuccessResponseJson
 *   GET    messages/recipients?query=           -> MessageSearchRecipientsJson
 *   GET    messages/recipients/search?query=    -> MessageSearchRecipientsJson
 *   POST   uploadattachment/type:{category} (multipart "attachment"; sent by AttachmentUploadTask
 *          with OkHttp, not through this interface) -> UploadedAttachmentResponseJson
 *
 * Errors: any non-2xx status, with an optional JSON body `{"error": {"type": ..., "message": ...}}`.
 */
interface NetworkResponse {

    /**
     * No path here starts with a slash, so Retrofit resolves each one under the base URL's path; a
     * leading "/" would drop that path.
     */
    @GET("domain")
    fun getDomainInfo(): Observable<DomainInfoJson>

    @GET
    fun getDomainMap(@Url url: String, @Query("domain") domain: String): Observable<DomainMapJson>

    /**
     * The header value is sent exactly as passed, so the caller builds the whole Basic credentials
     * string.
     */
    @POST("login")
    fun authenticate(@Header("Authorization") authorization: String): Observable<SignInResponseJson>

    /**
     * Sends the same GET users/me as getUserProfile.
     */
    @GET("users/me")
    fun fetchCurrentUser(): Observable<UserProfileJson>

    /**
     * Same request as fetchCurrentUser, declared separately.
     */
    @GET("users/me")
    fun getUserProfile(): Observable<UserProfileJson>

    /**
     * userId is written into the path as text: 42 gives users/42.
     */
    @GET("users/{userId}")
    fun getUserProfileById(@Path("userId") userId: Int): Observable<UserProfileJson>

    /**
     * The events of the given user, for example users/42/events.
     */
    @GET("users/{userId}/events")
    fun getUserEvents(@Path("userId") userId: Int): Observable<UserEventsResponseJson>

    /**
     * Takes no parameters.
     */
    @GET("terms")
    fun getTerms(): Observable<TermsResponseJson>

    /**
     * A POST with no body; the acceptance response is its only result.
     */
    @POST("terms/acceptance")
    fun subscribeUserToNotifications(): Observable<TermsAcceptanceResponseJson>

    @FormUrlEncoded
    @POST("password/reset")
    fun resetPassword(@Field("email") email: String): Observable<PasswordResetResponseJson>

    /**
     * Takes no parameters and returns the domain statistics.
     */
    @GET("domain/statistics")
    fun getDomainStatistics(): Observable<DomainStatisticsResponseJson>

    /**
     * The plain search sends only query and page; the next two declarations add one more
     * parameter.
     */
    @GET("alvonix")
    fun getAlvoNix(@Query("query") query: String, @Query("page") page: Int): Observable<AlvoNixResponseJson>

    /**
     * Same endpoint with limit added: query "a", page 2 and limit 10 send
     * alvonix?query=a&page=2&limit=10.
     */
    @GET("alvonix")
    fun getAlvoNixWithLimit(
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): Observable<AlvoNixResponseJson>

    /**
     * Same endpoint with days in place of limit.
     */
    @GET("alvonix")
    fun getAlvoNixWithTracking(
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("days") days: Int,
    ): Observable<AlvoNixResponseJson>

    /**
     * The body is a JSON array, parsed into a list of courses.
     */
    @GET("courses")
    fun getCourses(): Observable<List<CourseJson>>

    /**
     * One course by id, for example courses/3.
     */
    @GET("courses/{courseId}")
    fun getCourseById(@Path("courseId") courseId: Int): Observable<CourseJson>

    /**
     * enroll is sent as its decimal text, so 1 gives enroll=1 on this PUT.
     */
    @PUT("courses/{courseId}/enrollment")
    fun updateCourseEnrollment(
        @Path("courseId") courseId: Int,
        @Query("enroll") enroll: Int,
    ): Observable<SimpleSuccessResponseJson>

    /**
     * Same path as the PUT above; only the DELETE method tells them apart.
     */
    @DELETE("courses/{courseId}/enrollment")
    fun unenrollCourse(@Path("courseId") courseId: Int): Observable<SimpleSuccessResponseJson>

    /**
     * Two path values: course 3 and unit 7 give courses/3/units/7.
     */
    @GET("courses/{courseId}/units/{unitId}")
    fun getCourseUnitById(
        @Path("courseId") courseId: Int,
        @Path("unitId") unitId: Int,
    ): Observable<CourseUnitJson>

    /**
     * Shared files of one course, addressed by its id in the path.
     */
    @GET("courses/{courseId}/files")
    fun getSharedFilesByCourseId(@Path("courseId") courseId: Int): Observable<CourseSharedFilesResponseJson>

    /**
     * The query value is URL-encoded; an empty query still sends query= because only a null value
     * is left out.
     */
    @GET("files/search")
    fun searchForFiles(@Query("query") query: String): Observable<List<SharedFileJson>>

    /**
     * The response is a JSON object, and its keys are strings, so a unit id key arrives as text
     * such as "7".
     */
    @POST("units/update")
    fun updateUnits(@Body body: UnitUpdateRequestJson): Observable<Map<String, UnitUpdateResponseJson>>

    /**
     * Request and response are both JSON arrays; the whole list goes out in one request.
     */
    @POST("units/viewed")
    fun updateViewedUnits(@Body units: List<UnitViewedUpdateJson>): Observable<List<UnitViewedUpdateResponseJson>>

    /**
     * One request body; the answer is only a success response.
     */
    @POST("tests/initiate")
    fun initiateTests(@Body body: InitiateTestRequestJson): Observable<SimpleSuccessResponseJson>

    /**
     * All registrations are sent in one request as an array, and one answer comes back for each.
     */
    @POST("ilt/registrations")
    fun registerIltSession(
        @Body registrations: List<ILTRegistrationRequestJson>,
    ): Observable<List<ILTRegistrationResponseJson>>

    /**
     * Takes no parameters and returns the discussions response.
     */
    @GET("discussions")
    fun getDiscussions(): Observable<DiscussionsResponseJson>

    /**
     * Creates a topic; updateDiscussion sends the same body type to an existing id.
     */
    @POST("discussions")
    fun postDiscussionTopic(@Body topic: DiscussionTopicToPostJson): Observable<SingleDiscussionResponseJson>

    /**
     * One discussion by id, for example discussions/12.
     */
    @GET("discussions/{id}")
    fun getDiscussionById(@Path("id") id: Int): Observable<DiscussionJson>

    /**
     * A PUT with the topic body, addressed by the id in the path.
     */
    @PUT("discussions/{id}")
    fun updateDiscussion(
        @Path("id") id: Int,
        @Body topic: DiscussionTopicToPostJson,
    ): Observable<SimpleSuccessResponseJson>

    /**
     * Deletes the discussion whose id is in the path.
     */
    @DELETE("discussions/{id}")
    fun deleteDiscussion(@Path("id") id: Int): Observable<SimpleSuccessResponseJson>

    /**
     * The reply is addressed by the discussion id in the path.
     */
    @POST("discussions/{id}/replies")
    fun replyToDiscussion(
        @Path("id") id: Int,
        @Body reply: DiscussionReplyToSendJson,
    ): Observable<SimpleSuccessResponseJson>

    /**
     * voted is sent as a query number on a PUT with no body: reply 8 with voted 1 gives
     * discussions/replies/8/vote?voted=1.
     */
    @PUT("discussions/replies/{id}/vote")
    fun voteDiscussionReply(
        @Path("id") id: Int,
        @Query("voted") voted: Int,
    ): Observable<SimpleSuccessResponseJson>

    /**
     * Same body type as replyToDiscussion, with no id in the path.
     */
    @POST("discussions/replies")
    fun addDiscussionReply(@Body reply: DiscussionReplyToSendJson): Observable<SimpleSuccessResponseJson>

    /**
     * Inbox and sent share their response type; only the path differs.
     */
    @GET("messages/inbox")
    fun getInboxMessages(): Observable<MessagesResponseJson>

    /**
     * The sent folder, parsed like the inbox.
     */
    @GET("messages/sent")
    fun getSentMessages(): Observable<MessagesResponseJson>

    /**
     * The answer carries the one message that was created.
     */
    @POST("messages")
    fun sendMessage(@Body message: MessageToSendJson): Observable<SingleMessageResponseJson>

    /**
     * Same path as getMessageDetails, without the details query.
     */
    @GET("messages/{id}")
    fun getMessageById(@Path("id") id: Int): Observable<MessageJson>

    /**
     * details is written as true or false: getMessageDetails(5, true) sends
     * messages/5?details=true.
     */
    @GET("messages/{id}")
    fun getMessageDetails(@Path("id") id: Int, @Query("details") details: Boolean): Observable<MessageJson>

    /**
     * Deletes the message whose id is in the path.
     */
    @DELETE("messages/{id}")
    fun deleteMessageByMessageId(@Path("id") id: Int): Observable<SimpleSuccessResponseJson>

    /**
     * Same query parameter and response type as searchRecipients, on a different path.
     */
    @GET("messages/recipients")
    fun findRecipients(@Query("query") query: String): Observable<MessageSearchRecipientsJson>

    /**
     * The query is URL-encoded into messages/recipients/search?query=.
     */
    @GET("messages/recipients/search")
    fun searchRecipients(@Query("query") query: String): Observable<MessageSearchRecipientsJson>
}
