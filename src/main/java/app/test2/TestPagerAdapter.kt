/*
 * Supplies one page per course item in units, building each fragment through an injected factory
 * with the review flag, a last-page flag and the view model's answer at that position.
 */
package app.test2

import androidx.fragment.app.Fragment
import app.model3.CourseItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import adapter.AbstractFragmentStateAdapter
import question.ui.QuestionViewFactory

class TestPagerAdapter(
    fragment: Fragment,
    val testViewModel: UnitFeedbackViewModel
) : AbstractFragmentStateAdapter(fragment), KoinComponent {

    private val fragmentFactory by inject<QuestionViewFactory>()

    val units: MutableList<CourseItem> = mutableListOf()

    init {
        // Saved page state is not restored until the adapter has items.
        stateRestorationPolicy = StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    var reviewMode = false

    override fun getItemCount() = this.units.size

    override fun createFragment(position: Int): Fragment {
        val itemPosition = position
        val item = this.units.getOrNull(itemPosition)
        return when {
            // An out-of-range position yields a blank fragment instead of throwing.
            item == null -> Fragment()
            else -> {
                val lastItemIndex = this.units.size
                // With 5 units, only position 4 gives true.
                val isLastFragment = itemPosition + 1 == lastItemIndex
                val answer = testViewModel.answers[itemPosition]
                fragmentFactory.create(item, reviewMode, isLastFragment, answer) as Fragment
            }
        }
    }
}
