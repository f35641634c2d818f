/*
 * Finds the AudioRecorderViewModel for a view, scoped to its fragment when it has one and
 * otherwise to its AppCompatActivity.
 */
package app.audio.recorder

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModelStoreOwner
import app.util.findActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ViewScopeLookup(private val view: View) : () -> AudioRecorderViewModel? {
    override fun invoke(): AudioRecorderViewModel? {
        var owner: ViewModelStoreOwner? = null
        try {
            // findFragment throws when no fragment owns the view; the error is swallowed so the
            // activity can be tried.
            owner = view.findFragment<Fragment>()
        } catch (e: Throwable) {
            // The view does not belong to a fragment
        }
        if (owner == null) {
            owner = findActivity(view.context) as? AppCompatActivity
        }
        // Null when neither owner is found.
        return owner?.getViewModel<AudioRecorderViewModel>()
    }
}
