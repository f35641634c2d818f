/*
 * Tests the selection dialog created by DefaultDialogPresenter. A list of options is shown, a tap
 * on one reaches the confirm listener with the dialog's id and the option, and the presenter then
 * reports it is no longer showing. Koin supplies a ThemeService, built as an ApiClient over the
 * activity's encrypted preference store, and is stopped after the test.
 */
package picker

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ApiClient
import app.session3.EncryptedPreferenceStore
import theme.ThemeService
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.util.impl.dialog_presenter.DefaultDialogPresenter
import mediaui.ErrorMessageMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PickerDialogTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun tappedOptionReachesTheConfirmListenerAndClosesThePicker() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        startKoin { modules(module { single<ThemeService> { ApiClient(EncryptedPreferenceStore(activity)) } }) }
        val presenter = DefaultDialogPresenter(ErrorMessageMapper(activity))
        presenter.attachToActivity(activity)
        var confirmed: Pair<String, Any?>? = null
        // The listener records the dialog's id paired with the chosen option, so one assertion can
        // check both.
        presenter.setOnConfirm { dialog, option -> confirmed = dialog.dialogId to option }

        // The last argument, speed, becomes the dialog's id as the listener later reports it. The
        // label function returns each option unchanged.
        val dialog = presenter.createSelectionDialog(listOf("slow", "normal", "fast"), { speed, _ -> speed }, 1, "speed")
        // Idled so the dialog's view and list rows exist before the test looks them up.
        shadowOf(Looper.getMainLooper()).idle()
        val list = (dialog as PickerDialog<*>).requireView().findViewById<RecyclerView>(R.id.recycler_options)
        // Children are indexed from zero, so child 2 is the third option, fast.
        list.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("speed" to "fast", confirmed)
        assertFalse(presenter.isShowing)
    }
}
