/*
 * Checks that the view model turns broadcasts on its own channel into permission results. A
 * granted map gives true and an empty broadcast gives false.
 */
package app.fileviewer

import com.ixnolor.android.core.platform.util.EventBus
import org.junit.Test

class WritePermissionsViewModelTest {

    private val bus = EventBus()

    @Test
    fun thePermissionAnswerOnItsChannelReachesTheScreenAndAnEmptyOneIsADenial() {
        val viewModel = WritePermissionsViewModel(bus)
        val results = viewModel.writePermissionResult.test()

        bus.broadcast(viewModel.channelId, mapOf("android.permission.WRITE_EXTERNAL_STORAGE" to "true"))
        bus.broadcast(viewModel.channelId)
        // A broadcast on another channel adds nothing, so exactly two results are expected.
        bus.broadcast("UnifiedFileViewerWritePermissionsRequestother", mapOf("p" to "true"))

        results.assertValues(true, false)
    }
}
