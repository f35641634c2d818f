/*
 * Bridges the platform dismiss callback to the fragment; the dialog argument is ignored, so every
 * dismissal counts.
 */
package picker

import android.content.DialogInterface

/**
 * Tells the fragment that its dialog went away.
 */
internal class DismissListener(private val fragment: PickerBaseFragment) : DialogInterface.OnDismissListener
{
    override fun onDismiss(dialog: DialogInterface?)
    {
        fragment.onDismissed()
    }
}
