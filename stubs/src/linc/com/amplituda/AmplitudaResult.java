// Stand-in for linc.com.amplituda.AmplitudaResult of the Amplituda audio waveform library (not
// served here): the waveform of one audio source, amplitudes from 0 (silence) to 255 (full scale).
package linc.com.amplituda;

import java.util.ArrayList;
import java.util.List;

public final class AmplitudaResult<T> {
    private final T source;
    private final int[] amplitudes;
    private final long durationMillis;

    AmplitudaResult(T source, int[] amplitudes, long durationMillis) {
        this.source = source;
        this.amplitudes = amplitudes;
        this.durationMillis = durationMillis;
    }

    public T getAudioSource() {
        return source;
    }

    public long getAudioDurationMillis() {
        return durationMillis;
    }

    public List<Integer> amplitudesAsList() {
        List<Integer> list = new ArrayList<>(amplitudes.length);
        for (int amplitude : amplitudes) list.add(amplitude);
        return list;
    }
}
