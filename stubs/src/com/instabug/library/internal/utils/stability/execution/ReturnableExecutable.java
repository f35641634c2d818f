// Stand-in for the bug-reporting SDK's returning task type (not served here).
package com.instabug.library.internal.utils.stability.execution;

public interface ReturnableExecutable<T> {
    T execute() throws Exception;
}
