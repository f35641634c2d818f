// Stand-in for linc.com.amplituda.Amplituda of the Amplituda audio waveform library (not served
// here; the real one decodes with a native FFmpeg build). Computes the waveform of an audio file, a
// path or an http(s) address: 16-bit PCM WAV files are read directly; other formats are decoded with
// the platform's MediaExtractor and MediaCodec. Each amplitude is taken from one window of the mono
// samples (see Compress) and scaled to 0..255.
package linc.com.amplituda;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import linc.com.amplituda.exceptions.AmplitudaException;

public final class Amplituda {
    private final Context context;

    public Amplituda(Context context) {
        this.context = context;
    }

    public AmplitudaProcessingOutput<File> processAudio(File audio) {
        return processAudio(audio, Compress.withParams(Compress.NONE, 1));
    }

    public AmplitudaProcessingOutput<File> processAudio(File audio, Compress compress) {
        return process(audio, audio, compress);
    }

    public AmplitudaProcessingOutput<String> processAudio(String audio) {
        return processAudio(audio, Compress.withParams(Compress.NONE, 1));
    }

    public AmplitudaProcessingOutput<String> processAudio(String audio, Compress compress) {
        File file = null;
        try {
            if (audio.startsWith("http://") || audio.startsWith("https://")) {
                file = File.createTempFile("amplituda", ".audio", context.getCacheDir());
                try (InputStream in = new URL(audio).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
                }
                return process(audio, file, compress);
            }
            return process(audio, new File(audio.startsWith("file://") ? audio.substring(7) : audio), compress);
        } catch (IOException e) {
            return new AmplitudaProcessingOutput<>(null, new AmplitudaException("Could not download " + audio, e));
        } finally {
            if (file != null) file.delete();
        }
    }

    private <T> AmplitudaProcessingOutput<T> process(T source, File file, Compress compress) {
        try {
            Pcm pcm = readWav(file);
            if (pcm == null) pcm = decode(file);
            return new AmplitudaProcessingOutput<>(new AmplitudaResult<>(source, amplitudes(pcm, compress), pcm.durationMillis()), null);
        } catch (Exception e) {
            return new AmplitudaProcessingOutput<>(null, new AmplitudaException("Could not process " + file, e));
        }
    }

    /** Mono 16-bit samples and their rate. */
    private static final class Pcm {
        final short[] samples;
        final int sampleRate;

        Pcm(short[] samples, int sampleRate) {
            this.samples = samples;
            this.sampleRate = sampleRate;
        }

        long durationMillis() {
            return sampleRate == 0 ? 0 : samples.length * 1000L / sampleRate;
        }
    }

    private static int[] amplitudes(Pcm pcm, Compress compress) {
        // Example: with AVERAGE and 25 per second at 44100 Hz, a window is 44100 / 25 = 1764
        // samples, so 441000 samples give 250 amplitudes. A window averaging 32767 scales to 32767
        // * 255 / 32768 = 254, and only a level of 32768 reaches 255.
        int window = compress.type == Compress.NONE ? 1024 : Math.max(1, pcm.sampleRate / compress.samplesPerSecond);
        int count = (pcm.samples.length + window - 1) / window;
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            int from = i * window;
            int to = Math.min(pcm.samples.length, from + window);
            long value = 0;
            for (int j = from; j < to; j++) {
                int level = Math.abs((int) pcm.samples[j]);
                if (compress.type == Compress.SKIP) {
                    value = level;
                    break;
                }
                if (compress.type == Compress.PEEK) value = Math.max(value, level);
                else value += level;
            }
            if (compress.type != Compress.SKIP && compress.type != Compress.PEEK) value /= Math.max(1, to - from);
            out[i] = (int) Math.min(255, value * 255 / 32768);
        }
        return out;
    }

    /** A RIFF/WAVE file of 16-bit PCM, its channels mixed down; null for any other file. */
    private static Pcm readWav(File file) throws IOException {
        ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.remaining() < 12 || bytes.getInt(0) != 0x46464952 || bytes.getInt(8) != 0x45564157) return null;
        int channels = 0, rate = 0, bits = 0, at = 12;
        while (at + 8 <= bytes.limit()) {
            int id = bytes.getInt(at), size = bytes.getInt(at + 4), body = at + 8;
            if (id == 0x20746d66) {
                if (bytes.getShort(body) != 1) return null;
                channels = bytes.getShort(body + 2);
                rate = bytes.getInt(body + 4);
                bits = bytes.getShort(body + 14);
            } else if (id == 0x61746164 && bits == 16 && channels > 0) {
                int frames = Math.min(size, bytes.limit() - body) / (2 * channels);
                short[] mono = new short[frames];
                for (int f = 0; f < frames; f++) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) sum += bytes.getShort(body + (f * channels + c) * 2);
                    mono[f] = (short) (sum / channels);
                }
                return new Pcm(mono, rate);
            }
            at = body + size + (size & 1);
        }
        return null;
    }

    /** Any format the platform decodes (AAC in MPEG-4, MP3, ...), through MediaCodec to 16-bit PCM. */
    private static Pcm decode(File file) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(file.getPath());
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    break;
                }
            }
            if (track < 0) throw new IOException("No audio track in " + file);
            MediaFormat format = extractor.getTrackFormat(track);
            extractor.selectTrack(track);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false, outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10_000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10_000);
                if (out >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(out);
                    byte[] chunk = new byte[info.size];
                    buffer.position(info.offset);
                    buffer.get(chunk);
                    pcm.write(chunk);
                    codec.releaseOutputBuffer(out, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            ByteBuffer samples = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.nativeOrder());
            short[] mono = new short[samples.remaining() / (2 * Math.max(1, channels))];
            for (int f = 0; f < mono.length; f++) {
                int sum = 0;
                for (int c = 0; c < channels; c++) sum += samples.getShort((f * channels + c) * 2);
                mono[f] = (short) (sum / Math.max(1, channels));
            }
            return new Pcm(mono, rate);
        } finally {
            if (codec != null) codec.release();
            extractor.release();
        }
    }
}
