/*
 * Checks how MorphableButton applies a MorphStyle.StyleTransform. An animated morph must change
 * text and tint while keeping clicks off until after its end callback has run. A morph to the
 * style the button already shows must do nothing. Every button sits in a laid-out activity, and
 * the main looper is advanced by hand so the animation runs to its end within the test.
 */
package com.ixnolor.android.core.application.util.view.morphable

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import animation.MorphStyle
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MorphableButtonTest {

    private val next = MorphStyle.StyleTransform { style, _ ->
        style.text = "Next"
        style.backgroundTint = ColorStateList.valueOf(Color.RED)
    }

    private fun button(): MorphableButton {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val button = MorphableButton(activity).apply { text = "Log in" }
        activity.setContentView(FrameLayout(activity).apply { addView(button) })
        // Runs the pending layout so the button has a size before any morph starts.
        shadowOf(Looper.getMainLooper()).idle()
        return button
    }

    @Test
    fun animatedMorphTakesOnTheStyleWithClicksOffMeanwhile() {
        val button = button()
        var clickableAtEnd: Boolean? = null

        // onEnd records clickability at the moment the callback runs, before the button turns
        // clicks back on.
        button.morphTo(next, onEnd = { clickableAtEnd = button.isClickable })
        // 500 ms of looper time is taken as long enough for the animation to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertEquals("Next", button.text.toString())
        assertEquals(Color.RED, button.backgroundTintList?.defaultColor)
        // Clicks were off for the morph: still off when its end callback runs, back after it.
        assertEquals(false, clickableAtEnd)
        assertTrue(button.isClickable)
    }

    @Test
    fun morphToTheStyleItAlreadyShowsChangesNothing() {
        val button = button()
        button.morphTo(next, animate = false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Next", button.text.toString())

        var morphed = false
        // This transform only sets the text the button already shows, so no morph starts and onEnd
        // must never run.
        button.morphTo(MorphStyle.StyleTransform { style, _ -> style.text = "Next" }, onEnd = { morphed = true })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertFalse(morphed)
    }
}
