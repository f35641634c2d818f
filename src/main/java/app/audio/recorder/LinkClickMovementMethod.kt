/*
 * A LinkMovementMethod that opens a link only when a touch goes down and comes up on the same
 * ClickableSpan, and hands the link string to linkHandler instead of calling the span's own click.
 * SpanFinder turns the touch point into a character offset and returns the clickable span there.
 * onTouchEvent keeps the span from ACTION_DOWN in clickedSpan until ACTION_UP or ACTION_CANCEL
 * clears it. Touches that miss every span, and other event types, go to the base class.
 */
package app.audio.recorder

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.text.toSpanned

class LinkClickMovementMethod(
    private val linkHandler: UrlOpener = UrlOpener.InternalUrlOpener
): LinkMovementMethod() {

    /**
     * This state lasts across the events of one gesture.
     */
    private var clickedSpan: ClickableSpan? = null

    override fun onTouchEvent(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent
    ): Boolean {
        return SpanFinder.findClickableSpan(
            textView = widget,
            spannable = buffer,
            event = event
        )?.let { span ->
            var hasActionDown = clickedSpan != null
            when (event.action) {

                // Remember TouchDown hit but don't call the UrlHandler yet
                MotionEvent.ACTION_DOWN -> {
                    hasActionDown = true
                    clickedSpan = span
                }

                // Ignore TouchMove, remain in same state
                MotionEvent.ACTION_MOVE -> {

                }

                // Call UrlHandler if a TouchDown on the same target was remembered
                MotionEvent.ACTION_UP -> {
                    // If the finger lifts over a different span, nothing opens, but the remembered
                    // span is still cleared.
                    if (clickedSpan != null && span == clickedSpan) {
                        val editable = widget.text
                        // Retrieve the string,
                        // either from the span or from the editable string's substring
                        val linkedText = editable.toSpanned().let {
                            // A URLSpan gives its url. Any other ClickableSpan gives the text it
                            // covers, so "Help" linked by a plain span sends "Help".
                            if (span is URLSpan) span.url
                            else it.subSequence(
                                it.getSpanStart(span),
                                it.getSpanEnd(span)
                            ).toString()
                        }
                        linkHandler.openUrl(linkedText)
                    }

                    // Reset remembered span
                    clickedSpan = null
                }

                // Reset clickedSpan when the gesture is cancelled
                MotionEvent.ACTION_CANCEL -> {
                    clickedSpan = null
                    // Let Android handle the rest
                    return super.onTouchEvent(widget, buffer, event)
                }

                // Let Android handle the rest
                else -> return super.onTouchEvent(widget, buffer, event)
            }
            // This is true if a down on a span was remembered before this event or is this event.
            // On ACTION_UP the value is read before the reset, so the up is consumed.
            hasActionDown
        }
        // No link found, let Android handle the rest
            ?: super.onTouchEvent(widget, buffer, event)
    }

    companion object SpanFinder {

        fun findClickableSpan(
            textView: TextView,
            spannable: Spannable,
            event: MotionEvent
        ): ClickableSpan? {
            // getLocationOnScreen fills the array with the view's screen x and y.
            val outputArr = IntArray(2).let {
                textView.getLocationOnScreen(it)
                it
            }
            val left = outputArr[0]
            val top = outputArr[1]

            // Raw screen coordinates become layout coordinates. For example, rawX 300 minus left
            // 100 minus padding 16 plus scrollX 0 gives x = 184.
            val x = event.rawX - left - textView.totalPaddingLeft + textView.scrollX
            val y = event.rawY - top - textView.totalPaddingTop + textView.scrollY

            val layout = textView.layout
            val line = layout.getLineForVertical(y.toInt())
            val lineLeft = layout.getLineLeft(line)
            val lineRight = lineLeft + layout.getLineWidth(line)
            val lineTop = layout.getLineTop(line).toFloat()
            val lineBottom = layout.getLineBottom(line).toFloat()

            // The bounds check stops a tap past the end of a short line from hitting the last
            // character's span. The first span covering the offset wins.
            return if (lineLeft <= x && x <= lineRight && lineTop <= y && y <= lineBottom) {
                val offset = layout.getOffsetForHorizontal(line, x)
                spannable.getSpans(offset, offset, ClickableSpan::class.java)
                    .firstOrNull()
            } else null
        }

    }
}
