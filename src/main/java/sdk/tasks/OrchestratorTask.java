/*
 * Runnable that SessionStateListener debounces on session start. It adds one worker-thread action
 * wrapping a WorkHandler to the orchestrator and starts orchestration. The listener's sdk must be
 * non-null, or requireNonNull throws.
 */
package sdk.tasks;

import com.instabug.library.internal.orchestrator.ActionsOrchestrator;

import java.util.Objects;

import orchestration.WorkerAction;
import work.WorkHandler;

public class OrchestratorTask implements Runnable {
    public final SessionStateListener sessionListener;

    public OrchestratorTask(SessionStateListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    @Override
    public void run() {
        Objects.requireNonNull(sessionListener.sdk);
        ActionsOrchestrator.obtainOrchestrator()
                .addWorkerThreadAction(new WorkerAction(new WorkHandler(new androidx.appcompat.widget.o_2()))).orchestrate();
    }
}
