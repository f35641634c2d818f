/*
 * Immutable optional boolean that records whether a flag was set and what its value is, and writes
 * both to a Bundle under base-36 keys; equality and hashing use the same two fields.
 */
package app.mapping;

import android.os.Bundle;

import java.util.Arrays;

public final class FlagBundle extends BaseBundleable{
    public final boolean hasFlag;
    public final boolean flagValue;
    /**
     * Keys are base-36 digits, so index 2 gives "2" and index 10 would give "a".
     */
    public static String keyForIndex(int index) {
        return Integer.toString(index, 36);
    }

    public FlagBundle(boolean flagValue) {
        this.hasFlag = true;
        this.flagValue = flagValue;
    }

    public FlagBundle() {
        this.hasFlag = false;
        this.flagValue = false;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Key 0 holds a 0 marker that the restorer checks before it reads the flags.
        bundle.putInt(keyForIndex(0), 0);
        bundle.putBoolean(keyForIndex(1), hasFlag);
        bundle.putBoolean(keyForIndex(2), flagValue);
        return bundle;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FlagBundle)) {
            return false;
        }
        FlagBundle other = (FlagBundle) o;
        return flagValue == other.flagValue && hasFlag == other.hasFlag;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{hasFlag, flagValue});
    }
}
