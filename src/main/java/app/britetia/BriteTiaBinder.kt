package app.britetia

import android.view.View
import com.ixnolor.android.application.databinding.FragmentClientTooOldBinding

/**
 * Binder for the client-too-old layout, for the view-binding delegate.
 */
object BriteTiaBinder : (View) -> FragmentClientTooOldBinding {

    override fun invoke(view: View): FragmentClientTooOldBinding = FragmentClientTooOldBinding.bind(view)
}
