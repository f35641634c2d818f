/*
 * Base for the search pages. It sets a page size of 40, expands the injected sheet controller
 * whenever the page resumes, and offers a helper for collecting subscriptions.
 */
package app.search

import androidx.annotation.LayoutRes
import app.course.download2.PagedFragment
import mediaui.SheetController
import org.koin.android.ext.android.inject
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

abstract class SearchBaseFragment(
    @LayoutRes layoutResId: Int
): PagedFragment(layoutResId) {

    private val viewModel: SheetController by inject()


    override val defaultPageSize: Int? = 40


    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the sheet is expanded again after returning to this page.
        viewModel.setExpanded(true)
    }

    /**
     * Keeps [disposable] in [disposables], to be disposed with them.
     */
    fun addTo(disposable: Disposable, disposables: CompositeDisposable) {
        disposables.add(disposable)
    }

}
