package course.rules

import androidx.recyclerview.widget.RecyclerView

import midadex.SectionItem

class RulesListUpdater(
    val fragment: CourseCompletionRulesFragment
) : (List<SectionItem>) -> Unit {
    override fun invoke(it: List<SectionItem>) {
        fragment.adapter.apply {
            items = it
            // The whole list is rebound, since old and new lists are not diffed.
            notifyDataSetChanged()
            // The scroll position may be restored now that the rules are loaded.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
        }
    }
}
