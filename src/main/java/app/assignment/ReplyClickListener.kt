/*
 * Passes null to the fragment's showInstructorReply on every click, whatever view was clicked.
 */
package app.assignment

import android.view.View

/**
 * The grade's button: opens the reply editor again, with no instructor reply above it. [kind] tags
 * the listener at its caller.
 */
internal class ReplyClickListener(private val fragment: AssignmentFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.showInstructorReply(null)
    }
}
