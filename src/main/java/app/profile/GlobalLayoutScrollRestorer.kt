/*
 * On a layout pass, schedules a ScrollRestoreAction holding the weak fragment reference through
 * AnswerMapper.runAfterLayout, then removes itself from the scroll view's tree observer.
 */
package app.profile

import android.view.ViewTreeObserver
import app.mapper.AnswerMapper
import java.lang.ref.WeakReference

class GlobalLayoutScrollRestorer(val fragment: ProfileFragment, val weakSource: WeakReference<ProfileFragment>) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        AnswerMapper.runAfterLayout(ScrollRestoreAction(weakSource))
        fragment.binding.profileScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
