package app.audio.recorder

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Koin's getViewModel on any ViewModelStoreOwner, as ViewScopeLookup calls it (Koin 3.1.6 has it
 * for fragments and activities only): the owner's view model of [T] when the owner is a fragment or
 * an activity, null for any other owner.
 */
inline fun <reified T : ViewModel> ViewModelStoreOwner.getViewModel(): T? = when (this) {
    is Fragment -> getViewModel<T>()
    is ComponentActivity -> getViewModel<T>()
    else -> null
}
