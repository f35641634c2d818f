package app.course.download2

import androidx.annotation.LayoutRes
import course.details.CourseDetailsBaseFragment

/**
 * A tab whose list is loaded in pages of [defaultPageSize] items; run once its view is created,
 * [viewCreatedCallback] and [onViewCreatedCallback] as [onViewCreatedListener].
 */
abstract class PagedFragment(@LayoutRes layoutId: Int) : CourseDetailsBaseFragment(layoutId) {

    open val defaultPageSize: Int? = null

    var viewCreatedCallback: ((PagedFragment) -> Unit)? = null

    var onViewCreatedCallback: ((PagedFragment) -> Unit)? = null
}
