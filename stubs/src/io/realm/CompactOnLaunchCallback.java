// Stand-in for Realm's Java API (io.realm): decides whether a file is compacted when first opened.
package io.realm;

public interface CompactOnLaunchCallback {
    boolean shouldCompact(long totalBytes, long usedBytes);
}
