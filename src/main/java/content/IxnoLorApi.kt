package content

import android.net.Uri
import app.domain.message.MessageFolder
import app.model2.ActivityType
import app.model2.Container
import app.model3.Event
import app.model3.Limits
import app.model3.Result
import app.model3.Versioned
import com.ixnolor.android.core.platform.data.entities.generated.course.CourseSharedFilesResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.course.SharedFileJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionReplyToSendJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionTopicToPostJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionsResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.discussion.SingleDiscussionResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.domain.AlvoNixResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageJson
import com.ixnolor.android.core.platform.data.entities.generated.message.MessageToSendJson
import com.ixnolor.android.core.platform.data.entities.generated.message.MessagesResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.message.SingleMessageResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageSearchRecipientsJson
import com.ixnolor.android.core.platform.data.entities.generated.server.SimpleSuccessResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.user.responses.PasswordResetResponseJson
import io.reactivex.rxjava3.core.Observable

/**
 * API interface.
 */
interface IxnoLorApi {

    /**
     * Fetches the profile of the current user.
     * @return a [Observable] representing the profile of the current user.
     */
    fun fetchUserProfile(): Observable<com.ixnolor.android.core.platform.data.entities.generated.user.UserProfileJson>

    /**
     * Fetches the profile of a specified user.
     *
     * @param userId the ID of the user whose profile will be returned.
     * @return a [Observable] representing the profile of the specified user.
     */
    fun fetchUserProfileById(
        userId: Int,
    ): Observable<com.ixnolor.android.core.platform.data.entities.generated.user.UserProfileJson>

    /**
     * Fetches the user's LMS events as calendar update.
     * @param userId the id of the user to fetch events for.
     * @return a [Observable] representing the user's calendar updates
     */
    fun fetchUserEvents(userId: Int): Observable<com.ixnolor.android.core.platform.data.entities.generated.user.responses.UserEventsResponseJson>

    /**
     * Fetches the terms and conditions of the current user.
     * @return a [Observable] representing the terms of the current user.
     */
    fun fetchTerms(): Observable<com.ixnolor.android.core.platform.data.entities.generated.user.responses.TermsResponseJson>

    /**
     * Fetch's the current user's acceptance state.
     *
     * @return a [Observable] representing the terms and conditions acceptance state of the current user.
     */
    fun fetchTermsAcceptance(): Observable<com.ixnolor.android.core.platform.data.entities.generated.user.responses.TermsAcceptanceResponseJson>

    /**
     * Fetches the user's domain statistics.
     * @return a [Observable] representing the stats of the user's domain.
     */
    fun fetchDomainStatistics(): Observable<com.ixnolor.android.core.platform.data.entities.generated.domain.DomainStatisticsResponseJson>

    /**
     * Fetches all the available courses.
     * @return a [Observable] representing all the available courses of the user.
     */
    fun fetchCourses(): Observable<List<com.ixnolor.android.core.platform.data.entities.generated.course.CourseJson>>

    /**
     * Fetches the specified course.
     * @param courseId the id of the course to fetch.
     * @return a [Observable] representing the found course.
     */
    fun fetchCourse(courseId: Int): Observable<com.ixnolor.android.core.platform.data.entities.generated.course.CourseJson>

    /**
     * Enroll or disenrol the current user from the specified course.
     * @param courseId the id of the course to modify its user enrolment.
     * @param enrol if set to true generates an enrolment to the course, otherwise an unenrolment.
     * @return a [Observable] representing the success or failure of the enrollment change.
     */
    fun updateCourseEnrollment(
        courseId: Int,
        enrol: Boolean,
    ): Observable<SimpleSuccessResponseJson>

    /**
     * Unenrolls the current user to a course.
     * @param courseId the id of the course the user will unenroll.
     * @return a [Observable] representing the success, or not, of the unenroll operation.
     */
    fun unenrollCourse(courseId: Int): Observable<SimpleSuccessResponseJson>

    /**
     * Fetches all the available files of the specified course.
     * @param courseId the id of the course to fetch files for.
     * @return a [Observable] representing all the available files of the specified course.
     */
    fun fetchSharedFiles(courseId: Int): Observable<CourseSharedFilesResponseJson>

    /**
     * Returns a [Observable] representing a list containing the id's of the available discussions or later errors in
     * case something went wrong.
     * @return a list of all the available discussion id's.
     */
    fun fetchDiscussions(): Observable<DiscussionsResponseJson>

    /**
     * For the given course unit id and course id it fetches the corresponding course unit.
     *
     * @param courseId the if of the course that the unit id refers to.
     * @param unitId the id of the unit to fetch.
     * @return a [Observable] representing the specified course unit.
     */
    fun fetchCourseUnit(
        courseId: Int,
        unitId: Int,
    ): Observable<com.ixnolor.android.core.platform.data.entities.generated.unit.CourseUnitJson>

    /**
     * Fetches a single discussion based on the discussion id.
     *
     * @param discussionId the id of the discussion to fetch.
     * @return a [Observable] representing the fetched discussion.
     */
    fun fetchDiscussion(discussionId: Int): Observable<DiscussionJson>

    /**
     * Generates a new discussion topic to the LMS.
     *
     * @param topic the new discussion topic to be added.
     * @return a [Observable] representing the newly created discussion.
     */
    fun postDiscussionTopic(topic: DiscussionTopicToPostJson): Observable<SingleDiscussionResponseJson>

    /**
     * Updates a discussion with a new title and message.
     *
     * @param discussionId the id of the discussion to be updated.
     * @param topic the topic and message of the discussion.
     * @return a [Observable] representing the success or failure of the operation.
     */
    fun updateDiscussion(
        discussionId: Int,
        topic: DiscussionTopicToPostJson,
    ): Observable<SimpleSuccessResponseJson>

    /**
     * Generates a new reply to a specified discussion.
     *
     * @param reply the reply of the user for a specific discussion.
     * @return a [Observable] representing the success or failure of the generation of the reply.
     */
    fun postDiscussionReply(
        discussionId: Int,
        reply: DiscussionReplyToSendJson,
    ): Observable<SimpleSuccessResponseJson>

    /**
     * Sends a reply to a discussion.
     *
     * @param reply the reply to be sent.
     * @return a [Observable] representing the success or failure of the operation.
     */
    fun sendDiscussionReply(reply: DiscussionReplyToSendJson): Observable<SimpleSuccessResponseJson>

    /**
     * Deletes a discussion.
     *
     * @param discussionId the id of the discussion to be deleted.
     * @return a [Observable] representing the success or failure of the operation.
     */
    fun deleteDiscussion(discussionId: Int): Observable<SimpleSuccessResponseJson>

    /**
     * Likes or unlikes a reply.
     *
     * @param replyId the id of the reply.
     * @param liked whether the user likes it.
     * @return a [Observable] representing the success or failure of the operation.
     */
    fun setSubscribed(replyId: Int, liked: Boolean): Observable<SimpleSuccessResponseJson>

    /**
     * Removes one or more versionable items from the platform.
     *
     * @param items the list of items to be removed.
     * @return the result of the removal.
     */
    fun removeItems(items: List<Versioned>): Observable<SimpleSuccessResponseJson>

    /**
     * Registers the list of users to the classes.
     *
     * @param registers the list of classes to register.
     * @return a [Observable] representing the success or failure of the operation.
     */
    fun registerIltSessions(
        registers: List<Event>,
    ): Observable<List<com.ixnolor.android.core.platform.data.entities.generated.unit.ILTRegistrationResponseJson>>

    /**
     * Gets messages based on the specified [MessageFolder].
     * @return a [Observable] representing the list of messages for a specific folder.
     */
    fun fetchMessages(
        folder: MessageFolder,
    ): Observable<MessagesResponseJson>

    /**
     * Gets a message by it's id
     * @param messageId the id of the message to fetch.
     * @return a [Observable] representing the message with the specified id (if found).
     */
    fun fetchMessageById(
        messageId: Int,
    ): Observable<MessageJson>

    /**
     * Searches for the recipients of a message based on a filter.
     * @return the recipients of a specific message.
     */
    fun searchMessageRecipients(
        query: String,
    ): Observable<MessageSearchRecipientsJson>

    /**
     * Fetches the message recipients for the given value.
     * @return a [Observable] representing the found recipients.
     */
    fun fetchMessageRecipients(
        query: String,
    ): Observable<MessageSearchRecipientsJson>

    /**
     * Gets the details of the specified message.
     * @param messageId the id of the message to load details for.
     * @return a [Observable] representing the details of the message.
     */
    fun fetchMessageDetails(
        messageId: Int,
    ): Observable<MessageJson>

    /**
     * Sends a message.
     * @param message the message to be sent.
     * @return a [Observable] representing the success of the operation.
     */
    fun sendMessage(
        message: MessageToSendJson,
    ): Observable<SingleMessageResponseJson>

    /**
     * Deletes a message.
     * @param messageId the id of the message to be deleted.
     * @return a [Observable] representing the success of the operation.
     */
    fun deleteMessage(
        messageId: Int,
    ): Observable<SimpleSuccessResponseJson>

    /**
     * Updates the view state of the specified unit.
     *
     * @param data the current view state of the unit.
     * @return a [Observable] representing the success of the update request.
     */
    fun updateViewedUnits(
        data: List<Limits>,
    ): Observable<List<com.ixnolor.android.core.platform.data.entities.generated.unit.UnitViewedUpdateResponseJson>>

    /**
     * Updates the state of the specified unit.
     *
     * @param data the list of units to be updated.
     * @return a [Observable] representing the success of the update request.
     */
    fun updateUnits(
        data: List<Result>,
    ): Observable<Map<String, UnitUpdateResponseJson>>

    /**
     * Searches for files with the specified title.
     *
     * @param searchTerms the title of the file to search.
     * @return a [Observable] representing a list of the found files with the specified title.
     */
    fun searchSharedFiles(searchTerms: String): Observable<List<SharedFileJson>>

    /**
     * Requests to reset the user's password.
     *
     * @param username the username of the user to reset the password.
     * @return a [Observable] representing the success of the operation.
     */
    fun requestPasswordReset(username: String): Observable<PasswordResetResponseJson>

    /**
     * Uploads a file to the back-end.
     *
     * @param activityType the activity that the file operation will be made upon.
     * @param file the file to be uploaded.
     * @return a [Observable] representing the response from the server.
     */
    fun uploadFile(
        activityType: ActivityType,
        file: Uri,
    ): Observable<Container>

    /**
     * Looks for users with the specified query.
     *
     * @param query the search query.
     */
    fun fetchAlvoNix(
        query: String,
        page: Int,
        offset: Int?,
        limit: Int?,
    ): Observable<AlvoNixResponseJson>

}
