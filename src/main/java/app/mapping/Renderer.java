package app.mapping;

import app.callbacks.MetricsSessionId;

import java.io.IOException;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.util.MediaClock;

/**
 * A renderer that receives dispatched messages and renders samples read from a SampleStream.
 */
public interface Renderer extends PlayerMessage.Target {

    void releaseRenderer();

    int getTrackType();

    RendererCapabilities getCapabilities();

    MediaClock getMediaClock();

    int getState();

    void start() throws ExoPlaybackException;

    boolean isReady();

    boolean isEnded();

    /**
     * Takes the current position and the elapsed realtime; a failure is reported as
     * ExoPlaybackException.
     */
    void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException;

    interface RendererListener {

        void onReady();

        void onOffsetChanged(long offset);
    }

    void handleMessage(int what, MetricsSessionId object);

    void stop();

    void disable();

    /**
     * Attaches the formats and stream, starting from positionUs with the given offset.
     */
    void enable(
            RendererConfiguration configuration,
            Format[] formats,
            SampleStream stream,
            long positionUs,
            boolean joining,
            boolean mayRenderStartOfStream,
            long startPositionUs,
            long offsetUs)
            throws ExoPlaybackException;

    void reset();

    void setCurrentStreamFinalTimeUs(long streamEndTimeUs) throws ExoPlaybackException;

    boolean isCurrentStreamFinal();

    /**
     * Swaps in a new stream and formats without disabling the renderer.
     */
    void replaceStream(Format[] formats, SampleStream stream, long positionUs, long offsetUs) throws ExoPlaybackException;

    SampleStream getStream();

    boolean hasReadStreamToEnd();

    long getReadingPositionUs();

    /**
     * Throws any pending error from the current stream.
     */
    void maybeThrowStreamError() throws IOException;

    String getName();

    void setPlaybackSpeed(float currentPlaybackSpeed, float targetPlaybackSpeed) throws ExoPlaybackException;
}
