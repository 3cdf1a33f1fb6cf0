package cn.obnotra.iov.app.util.execute;

/**
 * Runs a LoopRunnable round after round. start runs a round at once; a further round runs only
 * after next() is called, one interval later. stop ends the loop and cancels the current round.
 */
public interface LoopExecutor {
    void start();

    void stop();

    void next();
}
