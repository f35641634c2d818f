/*
 * Callback that asks an ExpandableHtmlView to readjust its height, doing nothing once the view has
 * been collected.
 */
package com.ixnolor.android.core.application.ui.questions

import java.lang.ref.WeakReference

class ExpandableHtmlCollapseAction(
        private val reference: WeakReference<ExpandableHtmlView>
) : () -> Unit {

    override fun invoke() {
        reference.get()?.let { it.adjustHeight() }
    }

}
