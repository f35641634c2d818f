/*
 * Combined listener contract: it extends the player, analytics, audio and video listener types and
 * adds its own callbacks for audio, decoder, video, DRM, seek, bandwidth and lifecycle events.
 * None of the methods declared here has a body, so an implementer must supply each of them as well
 * as whatever the four parent interfaces require.
 */
package app.callbacks;

import android.os.Looper;

import java.util.List;

import app.mapping.Format;
import app.mapping.Player;

import media.drm.DecoderCounters;
import media.drm.TrackKey;

import app.media.source.AnalyticsListener;
import app.media.source.MediaSource;

import app.media.upstream.AudioEvents;

import net.sydalor.VideoListener;

public interface MediaEventListener extends Player.Listener, AnalyticsListener, AudioEvents.Listener, VideoListener {
    void onAudioDisabled(DecoderCounters decoderCounters);

    void onAudioEnabled(DecoderCounters decoderCounters);

    void onAudioError(Exception exc);

    void onAudioSinkUnderrun(int i, long j, long j2);

    void onBandwidthSampled(long j, int i);

    void onCuesChanged(List<MediaSource.PeriodId> list, MediaSource.PeriodId periodId);

    void onDecoderDisabled(DecoderCounters decoderCounters);

    void onDecoderInitialized(String str, long j, long j2);

    void onDecoderNameReady(String str);

    void onDecoderReleased(String str);

    void onDecodingStarted(String str, long j, long j2);

    void onDrmError(Exception exc);

    void onDroppedFrames(int i, long j);

    /**
     * Takes a Format with a TrackKey, like the separate video overload further down.
     */
    void onInputFormatChanged(Format format, TrackKey trackKey);

    void onRenderedFirstFrame(Object obj, long j);

    void onRendererAttached(Player player, Looper looper);

    void onReleased();

    void onSeekStarted(long j);

    void onStopped();

    void onVideoEnabled(DecoderCounters decoderCounters);

    void onVideoError(Exception exc);

    void onVideoInputFormatChanged(Format format, TrackKey trackKey);
}
