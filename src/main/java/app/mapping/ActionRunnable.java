/*
 * Runs one of two deferred calls chosen by kind, and the three stored objects must have the types
 * that kind expects or a cast fails. Kind 0 reads owner, payload and period as an Owner, a
 * Source.Entry and a period id, and reports the entry's index with that period to the owner's
 * listener. Any other kind reads them as an audio track, a sink and degradation data, and tells
 * the track's provider that its input changed, first plainly and then with the data.
 */
package app.mapping;

import app.audio.Notifier;
import app.decoder.DegradationData;
import app.loading.Source;
import app.playerutil.BuildVersion;
import app.source.MorphState;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object period;

    public ActionRunnable(Object owner, Object payload, Object period, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.period = period;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Owner owner = (Owner) this.owner;
                Source.Entry payload = (Source.Entry) this.payload;
                MorphState.MediaPeriodId period = (MorphState.MediaPeriodId) this.period;
                owner.listener.onPeriodEvent(payload.index(), period);
                return;
            default:
                Notifier.AudioTrack audioTrack = (Notifier.AudioTrack) this.owner;
                AudioSink audioSink = (AudioSink) this.payload;
                DegradationData degradationData = (DegradationData) this.period;
                Notifier notifier = audioTrack.exoPlayerAudioTrackProvider;
                int i2 = BuildVersion.sdkInt;
                notifier.onInputChanged(audioSink);
                audioTrack.exoPlayerAudioTrackProvider.onInputChangedWithData(audioSink, degradationData);
        }
    }
}
