package content2

import app.progress.Metrics
import app.summary.model.PagedResponse

/**
 * Only the id is always present; every other field may be absent, so callers must handle that.
 */
interface Item {
	val slug: String?
	val position: Int?
	val  permissions: Permissions?
	val url: String?
	val type: String?
	val isEnabled: Boolean?
	val isVisible: Boolean?
	val description: String?
	val id: Int
	val name: String?
	val title: String?
	val body: String?
	val category: String?
	val status: PagedResponse?
	val duration: Int?
	val owner: Metrics?
}
