/*
 * Packages one Amplituda audio-processing request as a Callable so it can be run later. call()
 * processes the audio at url through the owner's amplituda instance with Compress.withParams(4,
 * quality). It reports the outcome only through the two listeners and returns Unit.
 */
package app.media;

import core.Unit;
import linc.com.amplituda.Compress;
import linc.com.amplituda.callback.AmplitudaErrorListener;
import linc.com.amplituda.callback.AmplitudaSuccessListener;
import runtime.Intrinsics;

import java.util.concurrent.Callable;

public final class AudioProcessTask implements Callable {
    public final int quality;
    public final String url;
    public final WaveformCache owner;
    public final AmplitudaSuccessListener successListener;
    public final AmplitudaErrorListener errorListener;

    @Override
    public final Object call() {
        WaveformCache cache = this.owner;
        String url = this.url;
        int quality = this.quality;
        AmplitudaSuccessListener success = this.successListener;
        AmplitudaErrorListener error = this.errorListener;

        // These null checks run when call() executes, not at construction, so a null argument
        // fails inside whatever runs the task.
        Intrinsics.checkNotNullParameter(cache, "this$0");
        Intrinsics.checkNotNullParameter(url, "$url");
        Intrinsics.checkNotNullParameter(success, "$successListener");
        Intrinsics.checkNotNullParameter(error, "$errorListener");

        // The return value carries no result; callers learn the outcome only through the success
        // or error listener.
        cache.amplituda.processAudio(url, Compress.withParams(4, quality)).get(success, error);
        return Unit.INSTANCE;
    }

    public AudioProcessTask(WaveformCache owner, String url, int quality, AmplitudaSuccessListener successListener, AmplitudaErrorListener errorListener) {
        this.owner = owner;
        this.url = url;
        this.quality = quality;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }
}
