// Stand-in for linc.com.amplituda.Compress of the Amplituda audio waveform library (not served
// here): how many amplitudes a second of audio gives, and how each is taken from its samples.
package linc.com.amplituda;

public final class Compress {
    public static final int NONE = 1;
    public static final int SKIP = 2;
    public static final int PEEK = 3;
    public static final int AVERAGE = 4;

    final int type;
    final int samplesPerSecond;

    private Compress(int type, int samplesPerSecond) {
        this.type = type;
        this.samplesPerSecond = samplesPerSecond;
    }

    /** [type]: SKIP keeps each window's first sample, PEEK its loudest, AVERAGE their mean; NONE one per 1024 samples. */
    public static Compress withParams(int type, int preferredSamplesPerSecond) {
        return new Compress(type, Math.max(1, preferredSamplesPerSecond));
    }
}
