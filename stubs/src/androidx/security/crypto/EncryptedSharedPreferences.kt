// Stand-in for androidx.security:security-crypto's EncryptedSharedPreferences, which no registry
// here serves: only the members the app calls. It encrypts for real with javax.crypto: values with
// AES-GCM under a random IV, the key name as associated data; key names with AES-GCM under an IV
// derived from the name (HMAC-SHA256), so lookups by name still work. The 256-bit key is kept per
// preference file in "__androidx_security_crypto_encrypted_prefs__", not wrapped by the Android
// Keystore as the library does.
package androidx.security.crypto

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptedSharedPreferences private constructor(
    private val prefs: SharedPreferences,
    private val key: SecretKeySpec
) : SharedPreferences {

    enum class PrefKeyEncryptionScheme { AES256_SIV }

    enum class PrefValueEncryptionScheme { AES256_GCM }

    private fun encryptName(name: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(key) }
        val iv = mac.doFinal(name.toByteArray()).copyOf(IV_SIZE)
        return encode(iv, seal(iv, name.toByteArray(), null))
    }

    private fun encryptValue(name: String, value: String): String {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        return encode(iv, seal(iv, value.toByteArray(), name))
    }

    private fun seal(iv: ByteArray, data: ByteArray, name: String?): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
        name?.let { cipher.updateAAD(it.toByteArray()) }
        return cipher.doFinal(data)
    }

    private fun encode(iv: ByteArray, sealed: ByteArray): String =
        Base64.encodeToString(iv + sealed, Base64.NO_WRAP)

    // Returns the stored value with its one-letter type prefix, or null when absent.
    private fun read(name: String): String? {
        val stored = prefs.getString(encryptName(name), null) ?: return null
        val bytes = Base64.decode(stored, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
        cipher.updateAAD(name.toByteArray())
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE))
    }

    private fun <T> typed(name: String, type: Char, default: T, parse: (String) -> T): T {
        val value = read(name) ?: return default
        // A stored value of another type throws ClassCastException in this stub, whereas the
        // library's getters return the given default instead.
        if (value[0] != type) throw ClassCastException("$name is not of the requested type")
        return parse(value.substring(1))
    }

    override fun getString(key: String, defValue: String?): String? = typed(key, 'S', defValue) { it }
    override fun getInt(key: String, defValue: Int): Int = typed(key, 'I', defValue) { it.toInt() }
    override fun getLong(key: String, defValue: Long): Long = typed(key, 'L', defValue) { it.toLong() }
    override fun getFloat(key: String, defValue: Float): Float = typed(key, 'F', defValue) { it.toFloat() }
    override fun getBoolean(key: String, defValue: Boolean): Boolean = typed(key, 'B', defValue) { it.toBoolean() }
    override fun contains(key: String): Boolean = prefs.contains(encryptName(key))
    override fun edit(): SharedPreferences.Editor = Editor(prefs.edit())

    /**
     * getAll, getStringSet and the listener methods throw in this stub, whereas the library
     * returns all decrypted entries, reads string sets and notifies registered listeners.
     */
    override fun getAll(): MutableMap<String, *> = throw UnsupportedOperationException(NOT_IN_STAND_IN)
    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? =
        throw UnsupportedOperationException(NOT_IN_STAND_IN)
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        throw UnsupportedOperationException(NOT_IN_STAND_IN)
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        throw UnsupportedOperationException(NOT_IN_STAND_IN)

    private inner class Editor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {
        private fun put(key: String, type: Char, value: Any) = apply {
            editor.putString(encryptName(key), encryptValue(key, "$type$value"))
        }

        override fun putString(key: String, value: String?) = if (value == null) remove(key) else put(key, 'S', value)
        override fun putInt(key: String, value: Int) = put(key, 'I', value)
        override fun putLong(key: String, value: Long) = put(key, 'L', value)
        override fun putFloat(key: String, value: Float) = put(key, 'F', value)
        override fun putBoolean(key: String, value: Boolean) = put(key, 'B', value)
        override fun remove(key: String) = apply { editor.remove(encryptName(key)) }
        override fun clear() = apply { editor.clear() }
        override fun commit(): Boolean = editor.commit()
        override fun apply() = editor.apply()
        // putStringSet throws here, while the library's editor stores string sets.
        override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor =
            throw UnsupportedOperationException(NOT_IN_STAND_IN)
    }

    companion object {
        private const val KEYSET_PREFS = "__androidx_security_crypto_encrypted_prefs__"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val IV_SIZE = 12
        private const val TAG_BITS = 128
        private const val NOT_IN_STAND_IN = "not in the stand-in"

        /**
         * The masterKey and both scheme arguments are read nowhere in this stub, whereas the
         * library encrypts its keysets under that master key and uses the chosen key and value
         * schemes.
         */
        @JvmStatic
        fun create(
            context: Context,
            fileName: String,
            masterKey: MasterKey,
            prefKeyEncryptionScheme: PrefKeyEncryptionScheme,
            prefValueEncryptionScheme: PrefValueEncryptionScheme
        ): SharedPreferences {
            val keysets = context.getSharedPreferences(KEYSET_PREFS, Context.MODE_PRIVATE)
            var encoded = keysets.getString(fileName, null)
            if (encoded == null) {
                val bytes = ByteArray(32).also { SecureRandom().nextBytes(it) }
                encoded = Base64.encodeToString(bytes, Base64.NO_WRAP)
                keysets.edit().putString(fileName, encoded).commit()
            }
            val key = SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES")
            return EncryptedSharedPreferences(context.getSharedPreferences(fileName, Context.MODE_PRIVATE), key)
        }
    }
}
