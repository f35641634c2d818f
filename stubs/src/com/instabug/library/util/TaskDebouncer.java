// Stand-in for the bug-reporting SDK's debouncer (not served here): a task asked for within the
// interval of the last one that ran is dropped.
package com.instabug.library.util;

import io.reactivex.Observable;

public class TaskDebouncer {
    private final long intervalMillis;
    private long lastRun;

    public TaskDebouncer(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public synchronized <T> Observable<T> debounce(Observable<T> task) {
        long now = TimeUtils.currentTimeMillis();
        if (lastRun != 0 && now - lastRun < intervalMillis) {
            return Observable.empty();
        }
        lastRun = now;
        return task;
    }
}
