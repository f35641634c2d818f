/*
 * Builds a one-second WAV in memory: a 44-byte RIFF header followed by 8000 little-endian 16-bit
 * samples, the first half zero and the second a square wave.
 */
package app.media

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** What the microphone "records" in the tests: one second of 8 kHz mono 16-bit PCM WAV, silent, then loud. */
fun microphoneWav(): ByteArray {
    val samples = 8000
    val data = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN)
    // From sample 4000 on, the value flips between 16000 and -16000 every 4 samples, a period of 8
    // samples, or 1 kHz at 8000 samples a second.
    for (i in 0 until samples) data.putShort(if (i < samples / 2) 0 else if (i % 8 < 4) 16000 else -16000)
    val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
    // The RIFF size 36 + 16000 counts the bytes after its first 8; the byte rate 16000 is 8000
    // samples times 2 bytes.
    header.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
        .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(samples * 2)
    return header.array() + data.array()
}
