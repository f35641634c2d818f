/*
 * Read-only extension properties that give the screen domain names over the generic Item and
 * PagedResponse getters. Each one reads the underlying value live and passes nulls through.
 */
package profile

import app.progress.Metrics
import app.summary.model.ItemInfo
import app.summary.model.PagedResponse
import app.navigation2.Navigator
import content2.Item
import users.UserInfo

/*
 * Another user's profile under the names this screen reads it by: the profile (Item) keeps the
 * email as slug, the avatar as title, the gamification as status and the course progress as
 * owner; the gamification (PagedResponse) keeps the level as next page, the points as current
 * page, the badges as items and their count as total pages.
 */
internal val Item.email: String? get() = slug
internal val Item.imageUrl: String? get() = title
internal val Item.user: PagedResponse? get() = status
internal val Item.metrics: Metrics? get() = owner
/**
 * For example, a gamification page with a next page of 4 and a current page of 120 reads as level
 * 4 with 120 points.
 */
internal val PagedResponse.level: Int? get() = getNextPage()
internal val PagedResponse.points: Int? get() = getCurrentPage()
/**
 * Only badges is typed non-null, following getItems.
 */
internal val PagedResponse.badges: List<ItemInfo> get() = getItems()
internal val PagedResponse.badgesCount: Int? get() = getTotalPages()

/**
 * The courses of another user: the tree has no screen that lists them (nor does the server answer
 * for them), so tapping the course statistics opens nothing.
 */
internal fun Navigator.goToUserCourses(user: UserInfo) = Unit
