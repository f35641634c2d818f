package app.admin.statistics

import app.navigation2.Navigator
import app.session2.UserService
import content2.Item
import statistics.AdminStats
import ui.base.TaskViewModel

/**
 * [TaskViewModel]  for admin view.
 */
class AdminViewModel(
    /**
     * Application router.
     */
    var router: Navigator,

    /**
     * Statistics Interactor.
     */
    var useCase: UserService): TaskViewModel() {

    /**
     * User data holder.
     */
    data class ProfileAndStats(val profile: Item?, val stats: AdminStats?)

    // True until the first view has read it
    var firstLoad = true
}
