/*
 * Runs tasks one at a time on a single thread with an unbounded queue, and can remove its key from
 * a shared executor map after a task.
 */
package threading;

import com.instabug.library.util.threading.PoolProvider;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KeyedSingleThreadExecutor extends ThreadPoolExecutor {
    public ExecutorCallback callback;
    public String key;

    public KeyedSingleThreadExecutor() {
        super(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new PriorityThreadFactory(10));
    }

    @Override
    public void afterExecute(Runnable runnable, Throwable th) {
        super.afterExecute(runnable, th);
        // The key is removed only when no task is reported active and both callback and key have
        // been set.
        if (getActiveCount() != 0 || this.callback == null || this.key == null) {
            return;
        }
        PoolProvider.singleThreadPoolExecutorhMap.remove(this.key);
    }
}
