// Stand-in for linc.com.amplituda.callback.AmplitudaErrorListener of the Amplituda audio waveform
// library (not served here): told why an audio source could not be processed.
package linc.com.amplituda.callback;

import linc.com.amplituda.exceptions.AmplitudaException;

public interface AmplitudaErrorListener {
    void onError(AmplitudaException exception);
}
