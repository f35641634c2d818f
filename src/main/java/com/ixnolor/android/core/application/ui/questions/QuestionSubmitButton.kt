/*
 * Submit button for question screens whose label and tint follow a SubmitState. Setting state
 * records the replaced value once in previousState and redraws through updateButton. The
 * WRONG_ANSWER and EMPTY_ANSWER states also schedule a reset on the main looper, which after 2000
 * ms puts the state back to previousState unless a later reset has replaced requestId. The
 * inflated layout is added as a child when the view attaches, and clicks are forwarded to the
 * inner morphable button.
 */
package com.ixnolor.android.core.application.ui.questions

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton
import android.content.res.ColorStateList
import com.ixnolor.android.application.databinding.QuestionSubmitButtonBinding
import java.lang.ref.WeakReference
import java.util.UUID

class QuestionSubmitButton : FrameLayout {
    enum class SubmitState {
        SUBMIT_ANSWER,
        SUBMIT_TEST,
        SUBMIT_SURVEY,
        WRONG_ANSWER,
        EMPTY_ANSWER
    }

    /**
     * Set only on the first change of state and never cleared, so every later reset returns to
     * that first replaced state; for example SUBMIT_ANSWER to WRONG_ANSWER stores SUBMIT_ANSWER,
     * and a later SUBMIT_TEST to WRONG_ANSWER still resets to SUBMIT_ANSWER.
     */
    var previousState: SubmitState? = null
    var state: SubmitState = SubmitState.SUBMIT_ANSWER
        set(value) {
            if (previousState == null) {
                previousState = field
            }
            field = value
            updateButton()
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Inflated on first use without attaching to this layout; onAttachedToWindow adds its root.
     */
    private val binding: QuestionSubmitButtonBinding by lazy {
        QuestionSubmitButtonBinding.inflate(LayoutInflater.from(context), this, false)
    }

    var requestId: UUID? = null

    // Restores the previous state, unless a newer reset has been scheduled since
    internal class ResetRunnable(var reference: WeakReference<QuestionSubmitButton>, var requestId: UUID) : Runnable {
        override fun run() {
            val submitButton = this.reference.get()
            // The weak reference lets a collected button skip the reset, and the id check drops
            // every pending reset except the newest.
            if (submitButton != null && submitButton.requestId == this.requestId) {
                submitButton.state = submitButton.previousState ?: SubmitState.SUBMIT_ANSWER
            }
        }
    }

    fun scheduleStateReset() {
        val weakReference = WeakReference(this)
        val randomUUID = UUID.randomUUID()
        this.requestId = randomUUID
        Handler(Looper.getMainLooper()).postDelayed(QuestionSubmitButton.ResetRunnable(weakReference, randomUUID), 2000L)
    }

    fun updateButton() {
        this.binding.submitButton.text = when (state) {
            SubmitState.SUBMIT_ANSWER -> context.getString(R.string.unit_question_submit_answer)
            SubmitState.SUBMIT_TEST -> context.getString(R.string.test_submit)
            SubmitState.SUBMIT_SURVEY -> context.getString(R.string.survey_submit)
            SubmitState.WRONG_ANSWER -> {
                // The reset later sets state through the setter, which redraws the button.
                scheduleStateReset()
                context.getString(R.string.unit_question_wrong_answer)
            }
            SubmitState.EMPTY_ANSWER -> {
                scheduleStateReset()
                context.getString(R.string.unit_question_empty_answer)
            }
        }

        val buttonColour = ResourcesCompat.getColor(
            binding.submitButton.resources,
            when (state) {
                SubmitState.SUBMIT_ANSWER -> R.color.button_background_default
                SubmitState.SUBMIT_TEST -> R.color.button_background_default
                SubmitState.SUBMIT_SURVEY -> R.color.button_background_default
                SubmitState.WRONG_ANSWER -> R.color.question_wrong_button_background
                SubmitState.EMPTY_ANSWER -> R.color.button_background_default
            },
            null
        )

        binding.submitButton.backgroundTintList = ColorStateList.valueOf(buttonColour)
    }

    val morphableButton: MorphableButton?
        get() {
            try {
                return this.binding.submitButton
            } catch (unused: Throwable) {
                return null
            }
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            // On a second attach the root already has this parent, and the exception addView
            // throws for that is swallowed here.
            addView(binding.root)
        } catch (unused: Throwable) {
        }

        updateButton()
    }

    fun setOnClickListener(l: ((View) -> Unit)?) {
        binding.submitButton.setOnClickListener(l)
    }

    companion object {
        val DEFAULT_VALUE = 0
    }
}
