/*
 * A sticky-header decoration over the courses adapter. The caller supplies the binding factory,
 * and this class only sets the header's text from the category.
 */
package app.courselist

import app.audio.recorder.StickyHeaderDecoration
import com.ixnolor.android.application.databinding.ReusableItemCourseCategoryBinding
import courses.CategoryInfo

/**
 * Keeps the category of the courses at the top of the list in view while they scroll.
 */
class CourseHeaderBinder(
    adapter: CoursesAdapter,
    headerBindingFactory: () -> ReusableItemCourseCategoryBinding
) : StickyHeaderDecoration<ReusableItemCourseCategoryBinding, CategoryInfo>(adapter, headerBindingFactory) {
    override fun bindHeader(
        binding: ReusableItemCourseCategoryBinding,
        item: CategoryInfo?,
        position: Int,
        headerPosition: Int
    ) {
        // A null category sets null text, which shows the header empty instead of keeping the
        // previous label.
        binding.categoryText.text = item?.label
    }
}
