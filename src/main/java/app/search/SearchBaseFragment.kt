package app.search

import androidx.annotation.LayoutRes
import app.course.download2.PagedFragment
import mediaui.SheetController
import org.koin.android.ext.android.inject

abstract class SearchBaseFragment(
    @LayoutRes layoutResId: Int
): PagedFragment(layoutResId) {

    val viewModel: SheetController by inject()


    override val defaultPageSize: Int? = 40


    override fun onResume() {
        super.onResume()
        // Each resume forces the shared sheet expanded, so returning to a search page reopens it.
        viewModel.setExpanded(true)
    }

}
