/*
 * The base for timeline entries, holding a timestamp and an entry type. Each type constant's
 * toString returns its wire string.
 */
package bugreport.timeline;

import com.instabug.library.internal.storage.cache.Cacheable;

import java.io.Serializable;

public abstract class TimelineEntry implements Cacheable, Serializable {
    public long timestamp;
    public EntryType type;

    public TimelineEntry() {
        // Entries default to the comment type until it is changed.
        type = EntryType.COMMENT;
    }

    /**
     * For example, STATUS_CHANE.toString() returns "state_change", and COMMENT returns the
     * "comment" that Timeline.fromJson checks for.
     */
    public enum EntryType {COMMENT("comment"), STATUS_CHANE("state_change");
        private final String type;

        EntryType(String s) {
            type = s;
        }

        @Override
        public String toString() {
            return this.type;
        }
    }

}
