/*
 * Checks that InstabugReporter.logException sends one report carrying the exception's message and
 * the app version from AppInfo. NetworkManager.sent is cleared after the reporter is built, so
 * anything sent during construction is not counted and single() sees only the report for this
 * exception.
 */
package platform

import android.app.Application
import app.util2.AppInfo
import com.instabug.library.network.NetworkManager
import config.TalentConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InstabugReporterTest {

    @Test
    fun anExceptionTheAppLogsReachesTheReportingServiceWithTheAppsVersion() {
        val appInfo = object : AppInfo {
            override val appVersion = "4.2.0"
        }
        val reporter = InstabugReporter(RuntimeEnvironment.getApplication() as Application, TalentConfig(), appInfo, TimberLogger(false))
        NetworkManager.sent.clear()

        reporter.logException(IllegalStateException("unit failed to open"))

        val report = NetworkManager.sent.single()
        // The exception parameter is a string that contains the message, not the message alone, so
        // contains is used rather than equality.
        assertTrue((report.parameters["exception"] as String).contains("unit failed to open"))
        // The version sits under app_version in the user_attributes map, taken from the AppInfo
        // passed to the reporter.
        assertEquals("4.2.0", (report.parameters["user_attributes"] as Map<*, *>)["app_version"])
    }
}
