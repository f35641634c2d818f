// Stand-in for the bug-reporting SDK's session type (not served here): what the copies read of it.
package com.instabug.library.model.common;

public interface Session {
    String getId();

    String getOs();

    String getUuid();

    String getAppVersion();

    long getStartTimestampMicros();

    long getStartNanoTime();
}
