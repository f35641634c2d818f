/*
 * Checks that configModule hands out, as DownloadItem, the very TalentConfig object stored in the
 * global ActivityLocator.
 */
package di

import app.contract.ActivityLocator
import app.navigation.ActivityKoinHolder
import config.TalentConfig
import download.DownloadItem
import org.junit.Assert.assertSame
import org.junit.Test
import org.koin.dsl.koinApplication

class AppConfigModuleTest {

    @Test
    fun theAppContainerHandsOutTheConfigKeptInTheActivityLocator() {
        val config = TalentConfig()
        // The locator is filled before the container is built and the DownloadItem is first
        // requested.
        ActivityLocator.instance = ActivityKoinHolder().apply { this.config = config }

        val koin = koinApplication { modules(configModule) }.koin

        assertSame(config, koin.get<DownloadItem>())
    }
}
