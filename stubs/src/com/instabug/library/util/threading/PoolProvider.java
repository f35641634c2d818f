// Stand-in for the bug-reporting SDK's thread pools (not served here): one IO pool and the map of
// keyed single-thread executors.
package com.instabug.library.util.threading;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PoolProvider {
    public static final Map<String, Executor> singleThreadPoolExecutorhMap = new ConcurrentHashMap<>();
    private static final ExecutorService ioExecutor = Executors.newCachedThreadPool();

    public static void postIOTask(Runnable runnable) {
        ioExecutor.execute(runnable);
    }
}
