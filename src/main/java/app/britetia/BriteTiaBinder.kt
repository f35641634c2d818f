package app.britetia

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentBriteTiaBinding

/**
 * Hand-written binder for the view-binding delegate; every listed view is required.
 */
object BriteTiaBinder : (View) -> FragmentBriteTiaBinding {

    override fun invoke(view: View): FragmentBriteTiaBinding {
        // Cast fails with ClassCastException if the layout root is not a ConstraintLayout.
        val root = view as ConstraintLayout
        // A missing id throws at bind time, naming the resource, rather than failing later on
        // first use.
        val buttonUpdate: Button = view.findViewById(R.id.button_update) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.button_update)}")
        val guideBottomThird: Guideline = view.findViewById(R.id.guide_bottom_third) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.guide_bottom_third)}")
        val guideTopThird: Guideline = view.findViewById(R.id.guide_top_third) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.guide_top_third)}")
        val guideVertical: Guideline = view.findViewById(R.id.guide_vertical) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.guide_vertical)}")
        val imageLogo: ImageView = view.findViewById(R.id.image_logo) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.image_logo)}")
        val textMessage: TextView = view.findViewById(R.id.text_message) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.text_message)}")

        // Argument order must match the FragmentBriteTiaBinding constructor: root, then views
        // alphabetically by field.
        return FragmentBriteTiaBinding(
            root,
            buttonUpdate,
            guideBottomThird,
            guideTopThird,
            guideVertical,
            imageLogo,
            textMessage
        )
    }
}
