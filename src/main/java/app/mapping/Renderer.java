/*
 * Interface for a component that renders samples from a SampleSource. It is enabled with formats,
 * a stream and position offsets, then started, driven by render calls carrying the playback
 * position, and later stopped, disabled or reset. It also reports its state, readiness, end,
 * reading position and stream errors, and it receives messages through MessageDispatch.Receiver.
 */
package app.mapping;

import app.callbacks.MetricsSessionId;

import java.io.IOException;

import mediautil.PlaybackClock;
import source.SampleSource;

public interface Renderer extends MessageDispatch.Receiver {

    void releaseRenderer();

    int getTrackType();

    RendererFeatures getCapabilities();

    PlaybackClock getMediaClock();

    int getState();

    void start() throws RenderFailure;

    boolean isReady();

    boolean isEnded();

    void render(long positionUs, long elapsedRealtimeUs) throws RenderFailure;

    interface RendererListener {

        void onReady();

        void onOffsetChanged(long offset);
    }

    void handleMessage(int what, MetricsSessionId object);

    void stop();

    void disable();

    void enable(
            RendererSetup configuration,
            TrackFormat[] formats,
            SampleSource stream,
            long positionUs,
            boolean joining,
            boolean mayRenderStartOfStream,
            long startPositionUs,
            long offsetUs)
            throws RenderFailure;

    void reset();

    void setCurrentStreamFinalTimeUs(long streamEndTimeUs) throws RenderFailure;

    boolean isCurrentStreamFinal();

    /**
     * Swaps in new formats and a new stream, taking only a position and an offset rather than the
     * full set of enable arguments such as joining or the start flags.
     */
    void replaceStream(TrackFormat[] formats, SampleSource stream, long positionUs, long offsetUs) throws RenderFailure;

    SampleSource getStream();

    boolean hasReadStreamToEnd();

    long getReadingPositionUs();

    void maybeThrowStreamError() throws IOException;

    String getName();

    void setPlaybackSpeed(float currentPlaybackSpeed, float targetPlaybackSpeed) throws RenderFailure;
}
