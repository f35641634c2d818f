package app.callbacks;

import android.os.Looper;

import java.util.List;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * Merges the player, media source, bandwidth and DRM listener contracts into one type, as the
 * library's AnalyticsCollector does. An implementer must provide every callback declared
 * here in addition to the inherited ones.
 */
public interface MediaEventListener extends Player.Listener, MediaSourceEventListener, BandwidthMeter.EventListener, DrmSessionEventListener {
    void onAudioDisabled(DecoderCounters decoderCounters);

    void onAudioEnabled(DecoderCounters decoderCounters);

    void onAudioError(Exception exc);

    void onAudioSinkUnderrun(int i, long j, long j2);

    void onBandwidthSampled(long j, int i);

    void onCuesChanged(List<MediaSource.MediaPeriodId> list, MediaSource.MediaPeriodId periodId);

    void onDecoderDisabled(DecoderCounters decoderCounters);

    void onDecoderInitialized(String str, long j, long j2);

    void onDecoderNameReady(String str);

    void onDecoderReleased(String str);

    void onDecodingStarted(String str, long j, long j2);

    void onDrmError(Exception exc);

    void onDroppedFrames(int i, long j);

    void onInputFormatChanged(Format format, DecoderReuseEvaluation trackKey);

    /**
     * The first argument is untyped and is passed through as given.
     */
    void onRenderedFirstFrame(Object obj, long j);

    /**
     * Receives the player together with a Looper.
     */
    void onRendererAttached(Player player, Looper looper);

    void onReleased();

    void onSeekStarted(long j);

    void onStopped();

    void onVideoEnabled(DecoderCounters decoderCounters);

    void onVideoError(Exception exc);

    void onVideoInputFormatChanged(Format format, DecoderReuseEvaluation trackKey);
}
