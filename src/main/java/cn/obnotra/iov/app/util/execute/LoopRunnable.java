package cn.obnotra.iov.app.util.execute;

/**
 * One round of a loop. run starts the round's work; the work calls executor.next() when it is
 * done, which schedules the next round. cancel stops work still running when the loop stops.
 */
public interface LoopRunnable {
    void run(LoopExecutor executor);

    void cancel(LoopExecutor executor);
}
