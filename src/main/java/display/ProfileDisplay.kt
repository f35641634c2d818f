/*
 * Helpers for a profile screen: the full name comes from AnswerMapper.fullName, and setNumber
 * writes counts through a ValueAnimator.
 */
package display

import android.animation.ValueAnimator
import android.widget.TextView
import app.mapper.AnswerMapper
import com.ixnolor.android.application.R
import content2.Item

/**
 * The user's name as a profile shows it: the server's formatted name, else first name and surname.
 */
fun Item.getFullName(): String = AnswerMapper.fullName(this)

/**
 * Shows [value], counting up from 0 over the profile's achievement duration when [animate], else
 * at once.
 */
fun TextView.setNumber(value: Int, animate: Boolean) {
    val animator = ValueAnimator.ofInt(0, value)
    // With animate off, the duration is zero and the animator goes straight to the value.
    animator.duration = if (animate) resources.getInteger(R.integer.profile_achievements_duration).toLong() else 0L
    animator.addUpdateListener { text = it.animatedValue.toString() }
    animator.start()
}
