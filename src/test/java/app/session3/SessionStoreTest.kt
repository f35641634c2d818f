/*
 * Builds SessionCredentials the way the platform container does, from the configuration, key-value
 * store and download-store factories. It checks that credentials set through one instance are read
 * back by a fresh one, and that neither the password key nor the password text appears in any
 * shared-preferences store.
 */
package app.session3

import android.content.Context
import app.di.DownloadStoreFactory
import app.di.PlatformConfigFactory
import app.di.StorageModelFactory
import app.platform.Platform
import config.TalentConfig
import di.def
import download.DownloadItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.KeyValueStore
import wj.SessionCredentials
import java.io.File

/** The session's credentials, kept by the store the platform container builds. */
@RunWith(RobolectricTestRunner::class)
class SessionStoreTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun configure() {
        // The platform's configuration, as the Application sets it (PlatformConfigFactory reads it).
        Platform.instance.config = TalentConfig()
    }

    /**
     * Each call builds a new Koin application, so the restored instance shares nothing in memory
     * with the first and must read the credentials from storage.
     */
    private fun session(): SessionCredentials = koinApplication {
        androidContext(context)
        modules(module {
            single<DownloadItem>(definition = def(PlatformConfigFactory))
            single<KeyValueStore>(definition = def(StorageModelFactory))
            single<SessionCredentials>(definition = def(DownloadStoreFactory))
        })
    }.koin.get()

    @Test
    fun storedCredentialsReadBackDecryptedButAreNotKeptInPlainText() {
        session().setCredentials("omar", "omar-learns-3")

        val restored = session()
        assertEquals("omar", restored.username)
        assertEquals("omar-learns-3", restored.password)
        val files = File(context.applicationInfo.dataDir, "shared_prefs").listFiles().orEmpty()
        // The names cover every preferences file on disk plus two fixed names, which are checked
        // even if no file exists yet. Reading through getSharedPreferences also sees values
        // written with apply() that are not yet on disk.
        val names = files.map { it.name.removeSuffix(".xml") } + listOf("preferences", "storage")
        for (name in names) {
            val raw = context.getSharedPreferences(name, Context.MODE_PRIVATE).all
            // The preferences name is the assertion message, so a failure shows which store held
            // the secret.
            assertFalse(name, raw.keys.any { it.contains("session.password") })
            assertFalse(name, raw.values.any { it.toString().contains("omar-learns-3") })
        }
    }
}
