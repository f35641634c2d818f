// Stand-in for linc.com.amplituda.callback.AmplitudaSuccessListener of the Amplituda audio waveform
// library (not served here): told the waveform of a processed audio source.
package linc.com.amplituda.callback;

import linc.com.amplituda.AmplitudaResult;

public interface AmplitudaSuccessListener<T> {
    void onSuccess(AmplitudaResult<T> result);
}
