// Stand-in for linc.com.amplituda.AmplitudaProcessingOutput of the Amplituda audio waveform library
// (not served here): the waveform of one audio source, once it is asked for.
package linc.com.amplituda;

import linc.com.amplituda.callback.AmplitudaErrorListener;
import linc.com.amplituda.callback.AmplitudaSuccessListener;
import linc.com.amplituda.exceptions.AmplitudaException;

public final class AmplitudaProcessingOutput<T> {
    private final AmplitudaResult<T> result;
    private final AmplitudaException error;

    AmplitudaProcessingOutput(AmplitudaResult<T> result, AmplitudaException error) {
        this.result = result;
        this.error = error;
    }

    /** Tells [success] the waveform, or [failure] why there is none. */
    public void get(AmplitudaSuccessListener<T> success, AmplitudaErrorListener failure) {
        if (result != null) success.onSuccess(result);
        else failure.onError(error);
    }

    public AmplitudaResult<T> get() throws AmplitudaException {
        if (result == null) throw error;
        return result;
    }
}
