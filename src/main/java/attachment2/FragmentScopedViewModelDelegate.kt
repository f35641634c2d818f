package attachment2

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Resolves the [AttachmentViewModel] of the fragment hosting the view group and caches it once found.
 */
class FragmentScopedViewModelDelegate : ReadOnlyProperty<ViewGroup, AttachmentViewModel?> {
    /**
     * Cached only once found; a null result is retried on the next read.
     */
    private var viewModel: AttachmentViewModel? = null

    override operator fun getValue(thisRef: ViewGroup, property: KProperty<*>): AttachmentViewModel? {
        return viewModel ?: run {
            // findFragment throws when the view has no fragment, so failure becomes null instead
            // of crashing.
            viewModel = thisRef.runCatching { findFragment<Fragment>() }.getOrNull()?.getViewModel()
            viewModel
        }
    }
}
