/*
 * Holds the decoded permission flags of a user profile as nullable Booleans and presents them
 * through the Permissions interface. Each Permissions getter forwards to one flag, so the
 * interface view shows the flags as last assigned, whether by
 * UserProfilePermissionsJsonJsonAdapter or by other code.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user

import com.squareup.moshi.JsonClass
import content2.Permissions

@JsonClass(generateAdapter = true)
public class UserProfilePermissionsJson : Permissions {
  /**
   * null means the key was absent or was sent as null; once decoding ends, the two can't be told
   * apart.
   */
  public var messageView: Boolean? = null

  public var messageSendAdmin: Boolean? = null

  public var messageSendInstructors: Boolean? = null

  public var messageSendCgb: Boolean? = null

  public var messageSendAll: Boolean? = null

  public var discussionView: Boolean? = null

  public var discussionCreate: Boolean? = null

  public var discussionComment: Boolean? = null

  public var courseComplete: Boolean? = null

  public var domainUserView: Boolean? = null

  /**
   * Filled from the JSON key domain_users_view.
   */
  public var alvoNixView: Boolean? = null

  public var domainStatisticsView: Boolean? = null

  public var userEventsView: Boolean? = null

  /**
   * Getter names don't follow the flag names. For example, isLocked returns discussionComment and
   * canView returns messageSendAll, so check this mapping before reading a flag through
   * Permissions.
   */
  public override val isLocked: Boolean?
    get() = discussionComment

  public override val canView: Boolean?
    get() = messageSendAll

  public override val isArchived: Boolean?
    get() = messageSendAdmin

  public override val canDownload: Boolean?
    get() = alvoNixView

  public override val canShare: Boolean?
    get() = messageSendCgb

  public override val canEdit: Boolean?
    get() = discussionCreate

  public override val isCompleted: Boolean?
    get() = userEventsView

  public override val isRequired: Boolean?
    get() = domainUserView

  public override val canSubmit: Boolean?
    get() = messageSendInstructors

  public override val isReadable: Boolean?
    get() = messageView

  public override val isActive: Boolean?
    get() = discussionView

  public override val isHidden: Boolean?
    get() = courseComplete

  public override val canDelete: Boolean?
    get() = domainStatisticsView
}
