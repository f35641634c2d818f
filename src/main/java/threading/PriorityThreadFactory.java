/*
 * Creates threads that lower their own priority before running the given task.
 */
package threading;

import com.instabug.library.util.InstabugSDKLogger;

import java.util.Objects;
import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    public PriorityThreadFactory(int i) {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Objects.requireNonNull(PriorityThreadFactory.this);
                    // The one-argument call sets the priority of the calling thread, which is why
                    // it runs inside the new thread rather than in newThread.
                    android.os.Process.setThreadPriority(10);
                } catch (Throwable th) {
                    StringBuilder message = new StringBuilder("new thread threw an exception");
                    message.append(th.getMessage());
                    InstabugSDKLogger.e("PriorityThreadFactory", message.toString());
                }
                runnable.run();
            }
        });
    }
}
