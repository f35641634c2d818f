/*
 * Holds fixed timing facts for one media period, identified by its period id, with all positions
 * in microseconds. The constructor rejects inconsistent flag combinations. Each with-method
 * returns this instance when the value already matches, and otherwise returns a copy that differs
 * only in that field. equals and hashCode cover every field, so two infos built from the same
 * values are interchangeable as keys.
 */
package app.mapping;

import app.playerutil.Assertions;
import app.playerutil.BuildVersion;
import app.source.MorphState;

public final class PeriodInfo {
    public final MorphState.MediaPeriodId id;


    public final long startPositionUs;


    public final long contentPositionUs;


    public final long durationUs;


    public final long endPositionUs;


    public final boolean isLastInTimeline;

    public final boolean isFinal;

    public final boolean isFollowedByTransition;

    public final boolean isLastInWindow;

    public PeriodInfo(
            MorphState.MediaPeriodId id,
            long startPositionUs,
            long contentPositionUs,
            long durationUs,
            long endPositionUs,
            boolean isLastInTimeline,
            boolean isFinal,
            boolean isFollowedByTransition,
            boolean isLastInWindow) {
        // isLastInWindow and isFollowedByTransition each require isFinal, and isLastInTimeline
        // rules out all three. For example, isFinal=false with isLastInWindow=true fails the first
        // check, and isLastInTimeline=true with isFinal=true fails the third.
        Assertions.checkArgument(!isLastInWindow || isFinal);
        Assertions.checkArgument(!isFollowedByTransition || isFinal);
        Assertions.checkArgument(!isLastInTimeline || (!isFinal && !isFollowedByTransition && !isLastInWindow));
        this.id = id;
        this.startPositionUs = startPositionUs;
        this.contentPositionUs = contentPositionUs;
        this.durationUs = durationUs;
        this.endPositionUs = endPositionUs;
        this.isLastInTimeline = isLastInTimeline;
        this.isFinal = isFinal;
        this.isFollowedByTransition = isFollowedByTransition;
        this.isLastInWindow = isLastInWindow;
    }


    public PeriodInfo withContentPositionUs(long contentPositionUs) {
        // Returns this when the position is unchanged, so no new object is made. Otherwise every
        // other field is copied, and the constructor checks run again on the copied flags.
        return this.contentPositionUs == contentPositionUs
                ? this
                : new PeriodInfo(
                id,
                startPositionUs,
                contentPositionUs,
                durationUs,
                endPositionUs,
                isLastInTimeline,
                isFinal,
                isFollowedByTransition,
                isLastInWindow);
    }


    public PeriodInfo withStartPositionUs(long startPositionUs) {
        // Follows the same pattern as withContentPositionUs, but for the start position.
        return this.startPositionUs == startPositionUs
                ? this
                : new PeriodInfo(
                id,
                startPositionUs,
                contentPositionUs,
                durationUs,
                endPositionUs,
                isLastInTimeline,
                isFinal,
                isFollowedByTransition,
                isLastInWindow);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PeriodInfo.class != o.getClass()) {
            return false;
        }

        PeriodInfo that = (PeriodInfo) o;

        // Positions and flags are compared first, and the id last through BuildVersion.areEqual.
        return startPositionUs == that.startPositionUs
                && contentPositionUs == that.contentPositionUs
                && durationUs == that.durationUs
                && endPositionUs == that.endPositionUs
                && isLastInTimeline == that.isLastInTimeline
                && isFinal == that.isFinal
                && isFollowedByTransition == that.isFollowedByTransition
                && isLastInWindow == that.isLastInWindow
                && BuildVersion.areEqual(id, that.id);
    }

    @Override
    public int hashCode() {
        int result = 17;
        // id.hashCode is called directly, so hashing needs a non-null id.
        result = 31 * result + id.hashCode();
        // Each long is narrowed to its low 32 bits, so positions that differ only above bit 31 add
        // the same term. Equal infos still always hash equally.
        result = 31 * result + (int) startPositionUs;
        result = 31 * result + (int) contentPositionUs;
        result = 31 * result + (int) durationUs;
        result = 31 * result + (int) endPositionUs;
        result = 31 * result + (isLastInTimeline ? 1 : 0);
        result = 31 * result + (isFinal ? 1 : 0);
        result = 31 * result + (isFollowedByTransition ? 1 : 0);
        result = 31 * result + (isLastInWindow ? 1 : 0);
        return result;
    }

}
