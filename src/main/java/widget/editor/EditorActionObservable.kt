/*
 * Turns a TextView's editor actions into an Rx stream. Subscribing on the main thread installs a
 * listener that also serves as the subscription's disposable. Each action is wrapped in an event,
 * checked by the handled predicate and emitted; disposing removes the listener.
 */
package widget.editor

import android.view.KeyEvent
import android.widget.TextView

import com.jakewharton.rxbinding4.internal.checkMainThread

import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

/**
 * An [Observable] which emits [TextViewEditorActionEvent] objects on calls to
 * [TextView.OnEditorActionListener.onEditorAction].
 *
 * @property view The [TextView] which will be listened to.
 * @property handled A lambda to decide whether the action was handled or not.
 */
class EditorActionObservable(
    val view: TextView,
    val handled: (TextViewEditorActionEvent) -> Boolean
) : Observable<TextViewEditorActionEvent>() {

    override fun subscribeActual(observer: Observer<in TextViewEditorActionEvent>) {
        // Off the main thread no listener is installed.
        if (!checkMainThread(observer)) {
            return
        }

        val listener = EditorActionListener(view, observer, handled)
        // Given to the observer first, so it can dispose before any action arrives.
        observer.onSubscribe(listener)
        // Replaces any listener already set on this view.
        view.setOnEditorActionListener(listener)
    }

    class EditorActionListener(
        val view: TextView,
        val observer: Observer<in TextViewEditorActionEvent>,
        val handled: (TextViewEditorActionEvent) -> Boolean
    ) : MainThreadDisposable(), TextView.OnEditorActionListener {

        override fun onDispose() {
            view.setOnEditorActionListener(null)
        }

        override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
            val action = TextViewEditorActionEvent(view, actionId, event)
            try {
                // A false result lets the TextView run its default action.
                if (!isDisposed && handled(action)) {
                    observer.onNext(action)
                    return true
                }
            } catch (e: Exception) {
                // A throw from the predicate or observer ends the stream and detaches the
                // listener.
                observer.onError(e)
                dispose()
            }
            return false
        }
    }
}
