/*
 * Checks how DomainPreferences builds the API base that getUsername returns from the entered
 * domain, the configured scheme and a token.
 */
package api

import app.session3.EncryptedPreferenceStore
import config.TalentConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DomainPreferencesTest {

    private val store = EncryptedPreferenceStore(RuntimeEnvironment.getApplication())

    @Test
    fun theApiBaseIsTheConfiguredSchemeAroundTheEnteredDomain() {
        val preferences = DomainPreferences(TalentConfig(scheme = "http://"), store)
        // The spaces around the entry are trimmed before the base is built.
        preferences.setDomain(" 127.0.0.1:8080 ")

        assertEquals("http://127.0.0.1:8080/api/v2mobile/", preferences.getUsername())
    }

    @Test
    fun aBranchGoesBeforeTheFirstTwoLabelsOfTheDomain() {
        val preferences = DomainPreferences(TalentConfig(), store)
        preferences.setDomain("acme.portal.example")
        // With a token set, the base becomes the token, a dash, then the domain's first two
        // labels; the third label is dropped. The default scheme here is https.
        preferences.setToken("eu")

        assertEquals("https://eu-acme.portal/api/v2mobile/", preferences.getUsername())
    }
}
