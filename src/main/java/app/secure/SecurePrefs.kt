/*
 * Reads values from a private SharedPreferences file and decrypts them. On API 23 and later it
 * uses an RSA key pair held in the Android keystore; on older versions it uses an AES key derived
 * from the install time and the key alias. KeyHelper sets up the right kind of key once, when
 * SecurePrefs is constructed, and every readValue call shares it. readValue picks the cipher by
 * API level and turns any failure into an empty string.
 */
package app.secure

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION_CODES
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.io.ByteArrayInputStream
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.KeyGenerator
import javax.crypto.spec.SecretKeySpec

internal class SecurePrefs(context: Context) {
    class KeyHelper(context: Context) {
        val rsaTransformation = "RSA/ECB/PKCS1Padding"
        val aesAlgorithm = "AES"

        var keyAlias: String = "KEY_ALIAS_PLACEHOLDER"

        var keyStore: KeyStore? = null
        /**
         * Stays empty unless generateSecretKey succeeds, and that is only tried below API 23.
         */
        var secretKeyBytes = ByteArray(0)

        init {
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore")
                // Any failure here is swallowed, and the next block checks keyStore for null
                // before using it.
                keyStore!!.load(null)

                if (Build.VERSION.SDK_INT < VERSION_CODES.M) {
                    generateSecretKey(context)
                }
            } catch (e: Throwable) {
            }

            try {
                // The key pair is generated only when the alias is absent, so later constructions
                // reuse the existing pair.
                if (keyStore != null && !keyStore!!.containsAlias(keyAlias) &&
                    Build.VERSION.SDK_INT >= VERSION_CODES.M
                ) {
                    val generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
                    generator.initialize(
                        KeyGenParameterSpec.Builder(
                            keyAlias,
                            KeyProperties.PURPOSE_ENCRYPT.or(KeyProperties.PURPOSE_DECRYPT)
                        )
                            .setEncryptionPaddings("PKCS1Padding")
                            .build()
                    )
                    generator.generateKeyPair()
                }
            } catch (e: Throwable) {
            }
        }

        // Seed from the install time and the key alias: every second character, reversed.
        fun buildSeed(context: Context): String {
            // If the package lookup fails, a fixed fallback time is used, so a seed is still
            // produced.
            val installTime = try {
                context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            } catch (e: PackageManager.NameNotFoundException) {
                1472565692L
            }

            val rawSeed = "$installTime-$keyAlias"
            val doubled = rawSeed + rawSeed

            return buildString {
                var index = 0
                // Doubling lets the even positions cover the whole string when its length is odd.
                // For example, "12-ab" doubles to "12-ab12-ab", which yields "1-b2a" and reverses
                // to "a2b-1". With an even length, only the even positions appear, twice each.
                while (index < doubled.length) {
                    append(doubled[index])
                    index += 2
                }
            }.reversed()
        }

        @SuppressLint("DeletedProvider")
        fun generateSecretKey(context: Context) {
            try {
                // The seed depends only on the install time and the alias, so it is the same on
                // every construction.
                val seed = buildSeed(context)
                val keyGenerator = KeyGenerator.getInstance(aesAlgorithm)
                val secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto")
                secureRandom.setSeed(seed.toByteArray())
                // If any step throws, secretKeyBytes stays empty, the SecretKeySpec in readValue
                // then throws, and readValue returns an empty string.
                keyGenerator.init(256, secureRandom)
                secretKeyBytes = keyGenerator.generateKey().encoded
            } catch (e: Exception) {
            }
        }
    }

    private val session = KeyHelper(context)
    internal val prefs: SharedPreferences =
        context.getSharedPreferences("application_prefs", Context.MODE_PRIVATE)

    // Decrypts with the keystore RSA key on API 23+, otherwise with the derived AES key.
    // Returns an empty string when nothing is stored or decryption fails.
    internal fun readValue(key: String): String {
        val stored = prefs.getString(key, "") ?: ""
        if (stored.isEmpty()) {
            return ""
        }

        return try {
            if (Build.VERSION.SDK_INT >= VERSION_CODES.M) {
                // A missing alias or a non-private key leaves privateKey null, so cipher.init
                // throws and the catch returns an empty string.
                val privateKey = session.keyStore?.getKey(session.keyAlias, null) as? PrivateKey
                val cipher = Cipher.getInstance(session.rsaTransformation)
                cipher.init(Cipher.DECRYPT_MODE, privateKey)
                // Stored values are Base64 text of the ciphertext, and the decrypted bytes are
                // read as UTF-8.
                CipherInputStream(
                    ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)),
                    cipher
                ).readBytes().toString(Charsets.UTF_8)
            } else {
                val secretKey = SecretKeySpec(session.secretKeyBytes, session.aesAlgorithm)
                val cipher = Cipher.getInstance(session.aesAlgorithm)
                cipher.init(Cipher.DECRYPT_MODE, secretKey)
                String(cipher.doFinal(Base64.decode(stored, Base64.DEFAULT)))
            }
        } catch (e: Throwable) {
            ""
        }
    }
}
