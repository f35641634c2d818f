package app.session2

import app.progress.Course
import app.progress.Section
import bn.g_2
import bn.o_2
import download.DownloadEvent
import sl.j_2

interface CourseRepository {

    fun isSynced(): j_2<Boolean>

    /**
     * Returns two lists together: courses and unified search unit results.
     */
    fun loadBranches(p1: String,
                     p2: Boolean): j_2<g_2<List<Course>, List<UnifiedSearchUnitResult>>>
    fun saveTags(tags: List<String>): j_2<Boolean>

    fun loadDomains(): j_2<List<DownloadEvent>>

    /**
     * Settings come back as o_2, not a named settings type.
     */
    fun getSettings(): j_2<o_2>

    fun loadGroups(p1: String): j_2<List<Section>>
}
