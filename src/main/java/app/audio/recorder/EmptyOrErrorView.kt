/*
 * A ConstraintLayout that inflates one layout with an image, a title text and a button, and shows
 * or hides each part from its properties. Setting imageResId, labelText or buttonTitle stores the
 * value and calls the matching update method, which hides that part when the value is null and
 * otherwise shows and fills it. The show flags only switch their view between VISIBLE and GONE.
 * Button clicks go to whatever buttonAction holds at click time. The Factory builds a view,
 * applies a Style and adds it to a container so it fills the container.
 */
package app.audio.recorder

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ixnolor.android.application.databinding.EmptyOrErrorViewBinding
import com.ixnolor.android.application.R

/**
 * Custom ConstraintLayout that handles items in empty or error state.
 * Various states can be defined programmatically.
 * State properties can be updated after creation also to reflect the change.
 * the state includes the image to show the button text and the callback to be performed when the button is clicked.
 *
 */
class EmptyOrErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Assigned once in init; the three getters below read through it, so no view can be touched
     * before init has run.
     */
    private val binding: EmptyOrErrorViewBinding;

    private val imageView get() = binding.image

    private val retryButton get() = binding.buttonRetry

    private val textView get() = binding.errorTitle

    /**
     * The initial false is stored in the field without running this setter, so the button keeps
     * its layout visibility until updateButton runs in init. GONE, unlike INVISIBLE, also frees
     * the button's space.
     */
    var showButton: Boolean = false
        set(value) {
            field = value
            retryButton.visibility = when (value) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }

    var imageResId: Int? = null
        set(value) {
            field = value
            updateImage()
        }

    /**
     * The default is "" rather than null, so the label view is shown with no text after init. The
     * Factory passes null by default, so its views hide the label unless text is given.
     */
    var labelText: String? = ""
        set(value) {
            field = value
            updateLabel()
        }

    var buttonTitle: String? = null
        set(value) {
            field = value
            updateButton()
        }

    /**
     * There is no setter because the click listener reads this on every click, so replacing it
     * later takes effect at once.
     */
    var buttonAction: (() -> Unit)? = null

    var showImage: Boolean = true
        set(value) {
            field = value
            imageView.visibility = when (value) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }

    var showText: Boolean = true
        set(value) {
            field = value
            textView.visibility = when (value) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }

    /**
     * GENERIC keeps the layout's own styling. BOLD changes only the title's font and colour.
     * COLORED enlarges the title and button text and widens the button's side padding.
     */
    enum class Style {
        GENERIC,
        COLORED,
        BOLD,
    }

    companion object Factory {

        /**
         * Helps creating an [EmptyOrErrorView] programmatically with some sensible defaults.
         */
        fun create(
            container: ViewGroup,
            imageResId: Int? = null,
            animation: Animation? = null,
            labelText: String? = null,
            buttonTitle: String? = null,
            buttonAction: (() -> Unit)? = null,
            style: Style = Style.GENERIC,
        ): EmptyOrErrorView {
            val view =
                EmptyOrErrorView(container.context)
                    .apply {
                        this.imageResId = imageResId
                        this.labelText = labelText
                        this.buttonTitle = buttonTitle
                        this.buttonAction = buttonAction
                        // The view starts fully transparent. The animation below is only stored on
                        // the view, not started, so the caller must make it visible.
                        alpha = 0f
                        this.animation = animation
                        when (style) {
                            Style.GENERIC -> {
                            }
                            Style.BOLD -> {
                                textView.setTypeface(ResourcesCompat.getFont(textView.context, R.font.arimo_regular))
                                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.text_color_dark))
                            }
                            Style.COLORED -> {
                                with(textView) {
                                    // Reading the dimension in pixels and passing COMPLEX_UNIT_PX
                                    // stops the size from being scaled a second time.
                                    setTextSize(
                                        TypedValue.COMPLEX_UNIT_PX,
                                        resources.getDimensionPixelSize(R.dimen.font_size_large)
                                            .toFloat()
                                    )
                                    setTextColor(ContextCompat.getColor(textView.context, R.color.text_color_dark))
                                }
                                with(retryButton) {
                                    setTextSize(
                                        TypedValue.COMPLEX_UNIT_PX,
                                        resources.getDimensionPixelSize(R.dimen.font_size_large)
                                            .toFloat()
                                    )
                                    val horizontalPadding =
                                        resources.getDimension(R.dimen.horizontal_padding).toInt()
                                    // Only the left and right padding are replaced; the button's
                                    // existing top and bottom padding are passed back unchanged.
                                    setPadding(
                                        horizontalPadding,
                                        paddingTop,
                                        horizontalPadding,
                                        paddingBottom
                                    )
                                }
                            }
                        }
                    }
            container.addView(
                view,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            return view
        }
    }

    init {
        // The layout is inflated without attaching it and then added by hand, so bind receives the
        // inflated root rather than this view.
        binding = EmptyOrErrorViewBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.empty_or_error_view, this, false)
                .also { addView(it) }
        )
        updateImage()
        showImage = true
        showImage = false
        // These apply the initial labelText "" and null buttonTitle, so the label is shown empty
        // and the button is hidden.
        updateLabel()
        updateButton()

        // If buttonAction is null, a click does nothing.
        retryButton.setOnClickListener {
            buttonAction?.invoke()
        }
    }

    fun updateImage() {
        imageResId?.let { resId ->
            showImage = true
            imageView.setImageResource(resId)
        } ?: run {
            imageView.setImageDrawable(null)
            showImage = false
        }
    }

    /**
     * Only null hides the label. An empty string still shows the view, with no text.
     */
    fun updateLabel() {
        labelText?.let { label ->
            showText = true
            textView.text = label
        } ?: run {
            showText = false
            textView.text = ""
        }
    }

    /**
     * As with the label, only a null title hides the button. Clearing the text keeps a stale title
     * from showing if the button is shown again.
     */
    fun updateButton() {
        buttonTitle?.let { title ->
            showButton = true
            retryButton.text = title
        } ?: run {
            showButton = false
            retryButton.text = ""
        }
    }
}
