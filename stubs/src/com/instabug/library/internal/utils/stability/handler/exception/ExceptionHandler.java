// Stand-in for the bug-reporting SDK's guarded execution (not served here): a failure is logged
// under the tag given and gives null.
package com.instabug.library.internal.utils.stability.handler.exception;

import com.instabug.library.internal.utils.stability.execution.ReturnableExecutable;
import com.instabug.library.util.InstabugSDKLogger;

public class ExceptionHandler {
    private String tag = "ExceptionHandler";

    public ExceptionHandler withPenaltyLog(String tag) {
        this.tag = tag;
        return this;
    }

    public <T> T executeAndGet(ReturnableExecutable<T> executable) {
        try {
            return executable.execute();
        } catch (Exception e) {
            InstabugSDKLogger.e(tag, e.getMessage(), e);
            return null;
        }
    }
}
