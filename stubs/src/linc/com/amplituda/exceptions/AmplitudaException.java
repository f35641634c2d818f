// Stand-in for linc.com.amplituda.exceptions.AmplitudaException of the Amplituda audio waveform
// library (not served here): an audio source that could not be read or decoded.
package linc.com.amplituda.exceptions;

public class AmplitudaException extends Exception {
    public AmplitudaException(String message, Throwable cause) {
        super(message, cause);
    }
}
