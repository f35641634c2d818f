/*
 * Inflates a new category header binding from the fragment's context each time it is called, with
 * no parent view.
 */
package app.courselist

import android.view.LayoutInflater
import com.ixnolor.android.application.databinding.ReusableItemCourseCategoryBinding

/**
 * Makes the view of the category header that stays on top of the list.
 */
class CourseCategoryViewCreator(private val fragment: CourseListFragment) : () -> ReusableItemCourseCategoryBinding {
    /**
     * requireContext throws when the fragment is not attached, so this may only be called while it
     * is.
     */
    override fun invoke(): ReusableItemCourseCategoryBinding =
        ReusableItemCourseCategoryBinding.inflate(LayoutInflater.from(fragment.requireContext()))
}
