/*
 * Decrypts and encrypts strings with AES in CBC mode, keyed by the SHA-256 digest of the user's
 * usernameHash, and hashes values to hex. apply reads either bare Base64 ciphertext under the
 * fixed IV or an "<iv>.<data>" form. reverse writes the dotted form with a random IV, or the bare
 * form when no such random source exists. Failures are logged and return null, and empty input
 * returns an empty string.
 */
package app.security

import android.util.Base64
import app.transform.TextTransform
import app.util2.EventLogger
import wj.SessionCredentials
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesStringCipher(private val userCredentials: SessionCredentials, private val log: EventLogger) : TextTransform {

    private companion object {

        const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

        const val IV = "s4mpl3Iv\$s4mpl3I"

        val CHARSET = Charsets.UTF_8
    }

    /**
     * One Cipher is re-initialised before every doFinal, so its mode and IV always come from the
     * current call.
     */
    private val cipher = Cipher.getInstance(TRANSFORMATION)

    private val ivSpec = IvParameterSpec(IV.toByteArray(CHARSET))

    override fun apply(ciphertext: String): String? {
        var result: String? = null
        val ctText = ciphertext.trim()
        if (ctText.isEmpty()) {
            return ""
        } else {
            try {
                val key = SecretKeySpec(deriveKey(), TRANSFORMATION)

                // A dot marks the form that reverse writes with a random IV; without one, the
                // fixed ivSpec matches reverse's fallback.
                val plainBytes = if (ctText.indexOf('.') == -1) {
                    cipher.init(Cipher.DECRYPT_MODE, key, ivSpec)
                    cipher.doFinal(Base64.decode(ctText, Base64.DEFAULT))
                } else {
                    // The text carries its own IV as "<iv>.<data>"
                    val parts = ctText.split(Regex("\\."))
                    // Base64 never contains a dot, so a well-formed value splits into exactly two
                    // parts.
                    val ctSpec = IvParameterSpec(Base64.decode(parts[0], Base64.DEFAULT))
                    val edAesBytes = Base64.decode(parts[1], Base64.DEFAULT)
                    cipher.init(Cipher.DECRYPT_MODE, key, ctSpec)
                    cipher.doFinal(edAesBytes)
                }

                result = String(plainBytes, CHARSET)
            } catch (e: Exception) {
                log.error(e)
            }
        }

        return result
    }

    override fun reverse(plaintext: String): String? {
        if (plaintext.isEmpty()) {
            return ""
        }

        var result: String? = null
        var ivSpec: IvParameterSpec? = null
        try {
            try {
                val random = SecureRandom.getInstance("SHA1PRNG")
                // The IV is as long as the cipher block, 16 bytes for AES.
                val iv = ByteArray(cipher.blockSize)
                random.nextBytes(iv)
                ivSpec = IvParameterSpec(iv)
            } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
                // Falls back to the fixed IV below
            }

            val key = SecretKeySpec(deriveKey(), TRANSFORMATION)
            if (ivSpec == null) {
                cipher.init(Cipher.ENCRYPT_MODE, key, this.ivSpec)
                result = Base64.encodeToString(cipher.doFinal(plaintext.toByteArray(CHARSET)), 0)
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec)
                result = Base64.encodeToString(cipher.doFinal(plaintext.toByteArray(CHARSET)), 0)
                result = Base64.encodeToString(ivSpec.iv, 0) + "." + result

                // Flag 0 is DEFAULT, which wraps output with newlines; removing them keeps the
                // dotted value on one line.
                val mRe = Regex("\\n").toPattern().matcher(result)
                result = mRe.replaceAll("")
            }
        } catch (e: Exception) {
            log.error(e)
        }

        return result
    }

    override fun normalize(value: String): String? {
        try {
            return MessageDigest.getInstance("SHA-256").digest(value.toByteArray())
                    .joinToString(separator = "") { byte ->
                        var hex = Integer.toHexString(0xff and byte.toInt())

                        // Masking with 0xff keeps bytes in 0..255, and padding makes 0x0a into
                        // "0a", so 32 digest bytes give 64 hex characters.
                        if (hex.length == 1) {
                            hex = "0$hex"
                        }

                        hex
                    }
        } catch (e: NoSuchAlgorithmException) {
            log.error(e, "Couldn't find SHA-256 algorithm")
            return null
        }
    }

    private fun deriveKey(): ByteArray {
        try {
            // The key is derived again on every call, so a changed usernameHash takes effect on
            // the next call.
            return MessageDigest.getInstance("SHA-256").digest(userCredentials.usernameHash.toByteArray(CHARSET))
        } catch (throwable: Throwable) {
            log.error(throwable)
        }

        return "".toByteArray()
    }
}
