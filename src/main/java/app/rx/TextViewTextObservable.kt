/*
 * Turns edits of a TextView into string events. TextChangeListener acts as a TextWatcher. On each
 * change it calls observer.b with the new text, unless the listener is disposed, the view carries
 * a set tag, or the text equals the last text passed on. Its a() removes the watcher from the
 * view.
 */
package app.rx

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class TextViewTextObservable(
    val textView: TextView
) : km.a_2() {

    class TextChangeListener(
        val view: TextView,
        val observer: sl.n_2<in String>
    ) : ql.a_2(), TextWatcher {

        /**
         * Starts empty, so a first change that leaves the text empty emits nothing.
         */
        var lastText = ""

        /**
         * Detaching from the view stops all further callbacks to this watcher.
         */
        override fun a() {
            view.removeTextChangedListener(this)
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Changes that still arrive after disposal are ignored.
            if (isDisposed) {
                return
            }
            // While the view's tag is this exact string, changes are skipped and lastText is not
            // updated.
            if (view.tag == "com.ixnolor.android.core.application.util.rx.rxText") {
                return
            }
            val text = s.toString()
            // Unchanged text is dropped. For example, an edit that leaves "ab" as "ab" emits
            // nothing.
            if (text ==
                lastText) {
                lastText =
                    text
                return
            }
            lastText = text
            observer.b(text)
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
            // no op
        }

        override fun afterTextChanged(s: Editable) {
            // no op
        }
    }
}
