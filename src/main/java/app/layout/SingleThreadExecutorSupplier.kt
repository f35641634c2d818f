/*
 * Hands out executors that run their tasks one after another on one worker thread, which
 * ThreadFactories.DEFAULT creates.
 */
package app.layout

import common.InstanceSupplier
import contracts.Contract
import java.util.concurrent.Executors
import util.ThreadFactories

/**
 * Split out of SessionBatchMapper, where the decompiler had merged it. Out of the build: its
 * InstanceSupplier, Contract and ThreadFactories are not in the tree.
 */
class SingleThreadExecutorSupplier : InstanceSupplier, Contract {

    /**
     * Each call creates a new single-thread executor. The caller owns it and must shut it down.
     */
    override fun provideExecutor(): Any? {
        // Nothing is kept between calls, so tasks sent to the executors of two calls can run at
        // the same time.
        return Executors.newSingleThreadExecutor(ThreadFactories.DEFAULT)
    }
}
