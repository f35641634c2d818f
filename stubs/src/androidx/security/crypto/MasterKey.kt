// Stand-in for androidx.security:security-crypto's MasterKey, which no registry here serves: only
// the members the app calls. It names the key scheme; EncryptedSharedPreferences (also a stand-in)
// keeps the key itself per preference file.
package androidx.security.crypto

import android.content.Context

class MasterKey private constructor(val keyAlias: String, val keyScheme: KeyScheme) {

    enum class KeyScheme { AES256_GCM }

    class Builder(context: Context) {
        private var keyScheme = KeyScheme.AES256_GCM

        fun setKeyScheme(keyScheme: KeyScheme): Builder = apply { this.keyScheme = keyScheme }

        /**
         * build creates no Android Keystore key here, unlike the library.
         */
        fun build(): MasterKey = MasterKey(DEFAULT_MASTER_KEY_ALIAS, keyScheme)
    }

    companion object {
        const val DEFAULT_MASTER_KEY_ALIAS = "_androidx_security_master_key_"
    }
}
