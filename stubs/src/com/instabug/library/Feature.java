// Stand-in for the bug-reporting SDK's feature names (not served here): only the state the copies read.
package com.instabug.library;

public enum Feature {
    ;

    public enum State {
        ENABLED,
        DISABLED
    }
}
