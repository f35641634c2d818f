/*
 * Listener contract for playback, media loading, decoder, DRM and track events; every callback but
 * onEventsDispatched receives an EventTime marking when and where the event happened. EventTime is
 * an immutable snapshot with value equality over all ten fields, and EventTimeIndex gathers the
 * stored event times for the keys of one Event, failing if any is missing. Producers record an
 * EventTime under an event key before dispatching, as DeferredAction does for key 1028, and the
 * dispatcher classes here each call one callback with their captured values.
 */
package app.callbacks;

import android.util.SparseArray;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.mapping.Format;
import app.mapping.MediaData;
import app.mapping.Metadata;
import app.mapping.Owner;
import app.mapping.ParamsHolder;
import app.mapping.PlaybackError;
import app.mapping.Player;
import app.mapping.Renderers;
import app.mapping.Timeline;

import app.util4.AnswerMapper;

import media.drm.DecoderCounters;
import media.drm.TrackKey;

import app.events.Event;

import app.media.source.LoadEventInfo;
import app.media.source.MediaLoadData;
import app.media.source.MediaSource;
import app.media.source.TrackGroupArray;

import app.media.text.Cue;
import app.media.selection.TrackSelections;
import app.media.audio.Commands;
import app.media.metadata.MediaPeriodId;

import mapping.TrackSelectionArray;
import mapping.TrackSelectionInfo;

public interface Notice {
    void onAudioCodecError(EventTime eventTime, Exception exc);

    /**
     * Deprecated overloads sit beside their replacements, so implementers must handle both forms.
     */
    @Deprecated
    void onAudioDecoderEnabled(EventTime eventTime, int i, DecoderCounters decoderCounters);

    @Deprecated
    void onAudioDecoderInitialized(EventTime eventTime, String str, long j);

    /**
     * Audio enabled and disabled events both receive DecoderCounters.
     */
    void onAudioDisabledEvent(EventTime eventTime, DecoderCounters decoderCounters);

    void onAudioEnabledEvent(EventTime eventTime, DecoderCounters decoderCounters);

    /**
     * Older form without a TrackKey; the overload below carries one.
     */
    @Deprecated
    void onAudioInputFormatChanged(EventTime eventTime, Format format);

    void onAudioInputFormatChanged(EventTime eventTime, Format format, TrackKey trackKey);

    void onAudioSinkError(EventTime eventTime, Exception exc);

    void onAudioUnderrun(EventTime eventTime, int i, long j, long j2);

    void onAvailableCommandsChanged(EventTime eventTime, Commands commands);

    void onBandwidthEstimate(EventTime eventTime, int i, long j, long j2);

    void onCuesReceived(EventTime eventTime, List<Cue> list);

    @Deprecated
    void onDecoderInitialized(EventTime eventTime, int i, String str, long j);

    void onDecoderInputFormatChanged(EventTime eventTime, String str, long j, long j2);

    void onDeviceVolumeChanged(EventTime eventTime, int i, boolean z);

    @Deprecated
    void onDownstreamFormatChanged(EventTime eventTime, Format format);

    void onDrmKeysLoaded(EventTime eventTime, String str);

    void onDrmSessionAcquired(EventTime eventTime, String str);

    @Deprecated
    void onDrmSessionAcquiredSimple(EventTime eventTime);

    @Deprecated
    void onDrmSessionReleased(EventTime eventTime);

    /**
     * The only callback without an EventTime; it gets the player and an index of event times
     * instead.
     */
    void onEventsDispatched(Player player, EventTimeIndex eventTimeIndex);

    void onIsLoadingChanged(EventTime eventTime, boolean z);

    void onLoadError(EventTime eventTime, PlaybackError playbackError);

    /**
     * Detailed load error with load info, media load data, the IOException and a flag; the
     * overload above takes a PlaybackError instead.
     */
    void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException, boolean z);

    void onLoadStarted(EventTime eventTime, String str, long j, long j2);

    @Deprecated
    void onLoadingChanged(EventTime eventTime, boolean z);

    void onLoadingStateChanged(EventTime eventTime, boolean z);

    void onMediaLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void onMediaLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void onMediaLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void onMediaPeriodCreated(EventTime eventTime, MediaPeriodId mediaPeriodId);

    /**
     * Invoked by MessageUpdater.dispatch with its captured owner and number.
     */
    void onMessageReceived(EventTime eventTime, Owner owner, int i);

    /**
     * Called by UnitActionHandler.dispatch for kind 0; onMetadataReceived below is used for kind
     * 1.
     */
    void onMetadataChanged(EventTime eventTime, Metadata metadata);

    void onMetadataReceived(EventTime eventTime, MediaData mediaData);

    void onPlayWhenReadyChanged(EventTime eventTime, boolean z, int i);

    /**
     * Called by UnitActionHandler.dispatch for any kind other than 0 and 1.
     */
    void onPlaybackParametersChanged(EventTime eventTime, Player.PlaybackParameters playbackParameters);

    void onPlaybackParametersSet(EventTime eventTime, ParamsHolder paramsHolder);

    void onPlaybackStarted(EventTime eventTime);

    void onPlaybackStateChanged(EventTime eventTime, int i);

    void onPlaybackSuppressed(EventTime eventTime);

    void onPlaybackSuppressionReasonChanged(EventTime eventTime, int i);

    /**
     * The two overloads split errors by type: a PlaybackError or a plain Exception.
     */
    void onPlayerError(EventTime eventTime, PlaybackError playbackError);

    void onPlayerError(EventTime eventTime, Exception exc);

    void onPlayerReleased(EventTime eventTime);

    @Deprecated
    void onPlayerStateChanged(EventTime eventTime, boolean z, int i);

    /**
     * Newer form carrying old and new positions; the deprecated overload below gives only an int.
     */
    void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i);

    @Deprecated
    void onPositionDiscontinuity(EventTime eventTime, int i);

    void onRenderedFirstFrame(EventTime eventTime, Object obj, long j);

    void onRenderersUpdated(EventTime eventTime, Renderers renderers);

    void onRepeatModeChanged(EventTime eventTime, int i);

    void onSeekProcessed(EventTime eventTime);

    void onSeekStarted(EventTime eventTime, long j);

    void onSessionEnded(EventTime eventTime);

    void onShuffleModeChanged(EventTime eventTime, boolean z);

    void onSkipSilenceChanged(EventTime eventTime, boolean z);

    void onSurfaceSizeChanged(EventTime eventTime, int i, int i2);

    @Deprecated
    void onStreamStarted(EventTime eventTime);

    void onTimelineChanged(EventTime eventTime, int i);

    void onTrackSelectionChanged(EventTime eventTime, TrackSelections trackSelections);

    /**
     * Still invoked by CourseStatusHandler.dispatch despite the deprecation.
     */
    @Deprecated
    void onTrackGroupsChanged(EventTime eventTime, TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray);

    void onTracksChanged(EventTime eventTime, TrackSelectionInfo trackSelectionInfo);

    void onUpstreamDiscarded(EventTime eventTime, MediaLoadData mediaLoadData);

    void onVideoCodecError(EventTime eventTime, Exception exc);

    @Deprecated
    void onVideoDecoderEnabled(EventTime eventTime, int i, DecoderCounters decoderCounters);

    @Deprecated
    void onVideoDecoderInitialized(EventTime eventTime, String str, long j);

    void onVideoDisabledEvent(EventTime eventTime, DecoderCounters decoderCounters);

    void onVideoEnabledEvent(EventTime eventTime, DecoderCounters decoderCounters);

    void onVideoFrameProcessedEvent(EventTime eventTime, long j, int i);

    @Deprecated
    void onVideoInputFormatChanged(EventTime eventTime, int i, Format format);

    void onVideoInputFormatChanged(EventTime eventTime, Format format, TrackKey trackKey);

    /**
     * Deprecated size callback carrying three ints and a float.
     */
    @Deprecated
    void onVideoSizeChanged(EventTime eventTime, int i, int i2, int i3, float f);

    void onVolumeChanged(EventTime eventTime, int i);

    /**
     * Separate from onVolumeChanged above: it carries an int and a long alongside the event time.
     */
    void onVolumeChangedReceived(EventTime eventTime, int i, long j);

    /**
     * Ten final fields set once in the constructor, so an instance never changes after creation;
     * timeline, window index and period id each have a current-prefixed counterpart.
     */
    public static final class EventTime {
        public final long realtimeMs;
        public final Timeline timeline;
        public final int windowIndex;
        public final MediaSource.PeriodId mediaPeriodId;
        public final long currentEventPositionMs;
        public final Timeline currentTimeline;
        public final int currentWindowIndex;
        public final MediaSource.PeriodId currentMediaPeriodId;
        public final long eventPlaybackPositionMs;
        public final long currentPlaybackPositionMs;

        /**
         * Arguments map in order: realtime, timeline, window, period, position, then the current
         * timeline, window and period, then the two playback positions.
         */
        public EventTime(long j, Timeline timeline, int i, MediaSource.PeriodId periodId, long j2, Timeline timeline2, int i2, MediaSource.PeriodId periodId2, long j3, long j4) {
            this.realtimeMs = j;
            this.timeline = timeline;
            this.windowIndex = i;
            this.mediaPeriodId = periodId;
            this.currentEventPositionMs = j2;
            this.currentTimeline = timeline2;
            this.currentWindowIndex = i2;
            this.currentMediaPeriodId = periodId2;
            this.eventPlaybackPositionMs = j3;
            this.currentPlaybackPositionMs = j4;
        }

        /**
         * Requires the exact same class, then compares the six numeric fields before the four
         * object fields, so a cheap mismatch returns false without calling safeEquals.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || EventTime.class != obj.getClass()) {
                return false;
            }
            EventTime eventTime = (EventTime) obj;
            return this.realtimeMs == eventTime.realtimeMs && this.windowIndex == eventTime.windowIndex && this.currentEventPositionMs == eventTime.currentEventPositionMs && this.currentWindowIndex == eventTime.currentWindowIndex && this.eventPlaybackPositionMs == eventTime.eventPlaybackPositionMs && this.currentPlaybackPositionMs == eventTime.currentPlaybackPositionMs && AnswerMapper.safeEquals(this.timeline, eventTime.timeline) && AnswerMapper.safeEquals(this.mediaPeriodId, eventTime.mediaPeriodId) && AnswerMapper.safeEquals(this.currentTimeline, eventTime.currentTimeline) && AnswerMapper.safeEquals(this.currentMediaPeriodId, eventTime.currentMediaPeriodId);
        }

        /**
         * Hashes the same ten fields that equals compares, so equal instances give equal hashes.
         */
        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{Long.valueOf(this.realtimeMs), this.timeline, Integer.valueOf(this.windowIndex), this.mediaPeriodId, Long.valueOf(this.currentEventPositionMs), this.currentTimeline, Integer.valueOf(this.currentWindowIndex), this.currentMediaPeriodId, Long.valueOf(this.eventPlaybackPositionMs), Long.valueOf(this.currentPlaybackPositionMs)});
        }
    }

    /**
     * Holds only the event times for the keys present in one Event.
     */
    public static final class EventTimeIndex {
        private final SparseArray<EventTime> eventTimes;

        /**
         * For each of event.size() keys, looks the time up in the given array and appends it to a
         * new array sized to that count. A key with no stored time throws NullPointerException
         * from requireNonNull. Example: an Event holding key 1028 with a source array containing
         * 1028 gives a one-entry index; without 1028 in the source, construction fails.
         */
        public EventTimeIndex(Event event, SparseArray<EventTime> sparseArray) {
            SparseArray sparseArray2 = new SparseArray(event.size());
            for (int i = 0; i < event.size(); i++) {
                int key = event.get(i);
                EventTime eventTime = sparseArray.get(key);
                Objects.requireNonNull(eventTime);
                sparseArray2.append(key, eventTime);
            }
            this.eventTimes = sparseArray2;
        }
    }
}
