/*
 * Callback that readjusts an ExpandableHtmlView's height and then fires its onHeightChanged
 * listener, skipping each step if the view has been collected.
 */
package com.ixnolor.android.core.application.ui.questions

import java.lang.ref.WeakReference

class ExpandableHtmlResizeAction(
        private val reference: WeakReference<ExpandableHtmlView>
) : () -> Unit {

    override fun invoke() {
        reference.get()?.adjustHeight()
        reference.get()?.onHeightChanged?.invoke()
    }

}
