/*
 * Shows a non-dismissible bottom-sheet header with a title and a large image loaded through
 * ImageLoader from Koin. A loading indicator animates from construction until the large image
 * view's first layout change, when a one-shot listener stops and hides it. onAttach starts the
 * image load, and its result flag shows or hides the image.
 */
package app.ui.sheets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.graphics.drawable.Animatable
import com.ixnolor.android.application.databinding.CourseDetailsBinding
import mediaui.BottomSheet
import mediaui.ImageLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CourseDetailsHeader(title: String, private val imageUrl: String, context: Context) : BottomSheet.SheetContent, KoinComponent {

    override val isDismissible: Boolean
        get() = false

    private val binding = CourseDetailsBinding.inflate(LayoutInflater.from(context))

    private val root = binding.root

    override val view: View
        get() = root

    private val imageLoader by lazy { get<ImageLoader>() }

    init {
        binding.textViewTitle.text = title;
        (binding.loadingIndicatorView.drawable as? Animatable)?.start()

        // The listener removes itself first, so the indicator is stopped only once even if the
        // view lays out again.
        binding.imageViewLarge.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(p0: View, p1: Int, p2: Int, p3: Int, p4: Int, p5: Int, p6: Int, p7: Int, p8: Int) {
                binding.imageViewLarge.removeOnLayoutChangeListener(this)
                (binding.loadingIndicatorView.drawable as? Animatable)?.stop()
                binding.loadingIndicatorView.visibility = View.GONE
            }
        })
    }

    override fun onAttach(sheet: BottomSheet) {
        imageLoader.display(
                imageUrl,
                binding.imageViewLarge
        ) {
            // A failed load hides the image, and requestLayout lets the sheet resize to the new
            // content.
            binding.imageViewLarge.visibility = if (it) View.VISIBLE else View.GONE
            root.requestLayout()
        }
    }

    override fun onDetach(sheet: BottomSheet) {
    }
}
