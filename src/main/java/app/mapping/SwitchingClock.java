package app.mapping;

import java.util.Objects;

import app.playerutil.Clock;
import app.playerutil.MediaClock;
import app.playerutil.StandaloneClock;

/**
 * A {@link MediaClock} that switches between a renderer clock and a standalone clock.
 */
public final class SwitchingClock implements MediaClock {

    /** The listener passed on creation. */
    public final Listener listener;

    /** A clock used when the renderer clock is not in use. */
    public final StandaloneClock standaloneClock;

    public boolean started;
    public boolean useStandaloneClock;
    public MediaClock rendererClock;
    public Renderer renderer;

    /**
     * Creates the instance.
     *
     * @param listener The listener of this clock.
     * @param clock A {@link Clock} for the standalone clock.
     */
    public SwitchingClock(Listener listener, Clock clock) {
        this.listener = listener;
        standaloneClock = new StandaloneClock(clock);
        // No renderer clock exists yet, so position comes from the standalone clock.
        useStandaloneClock = true;
    }

    @Override
    public void setPlaybackParameters(RecipientItemBinding playbackParameters) {
        if (rendererClock != null) {
            rendererClock.setPlaybackParameters(playbackParameters);
            // Read back what the renderer clock accepted, so the standalone clock mirrors it and a
            // switch keeps the same parameters.
            playbackParameters = rendererClock.getPlaybackParameters();
        }
        standaloneClock.setPlaybackParameters(playbackParameters);
    }

    @Override
    public RecipientItemBinding getPlaybackParameters() {
        return rendererClock != null ? rendererClock.getPlaybackParameters() : standaloneClock.playbackParameters;
    }

    @Override
    public long getPositionUs() {
        // With useStandaloneClock false, rendererClock must be set, or requireNonNull throws.
        return useStandaloneClock ? standaloneClock.getPositionUs() : Objects.requireNonNull(rendererClock).getPositionUs();
    }

    /**
     * Listener of a {@link SwitchingClock}.
     */
    public interface Listener {
    }

}
