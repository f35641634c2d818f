package widget.editor

import android.view.KeyEvent
import android.widget.TextView

/**
 * A data class which holds event data on calls to [TextView.OnEditorActionListener.onEditorAction].
 */
data class TextViewEditorActionEvent(val view: TextView, val actionId: Int, val keyEvent: KeyEvent?)
