package cn.obnotra.iov.app.thread;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the main thread. A task waits delay milliseconds first; tasks sharing a
 * non-empty serial run one after another, in the order they were given.
 */
public final class BackgroundExecutor {
    private static final String TAG = BackgroundExecutor.class.getSimpleName();

    private static final ScheduledExecutorService sExecutor = Executors.newScheduledThreadPool(
            2 * Runtime.getRuntime().availableProcessors(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, TAG);
                    thread.setDaemon(true);
                    return thread;
                }
            });

    // serial -> tasks waiting behind the one that runs; an entry exists while one runs
    private static final Map<String, ArrayDeque<Task>> sSerialQueues = new HashMap<>();

    private BackgroundExecutor() {
    }

    public static void execute(Task task) {
        if (task.serial == null || task.serial.isEmpty()) {
            schedule(task);
            return;
        }
        synchronized (sSerialQueues) {
            ArrayDeque<Task> queue = sSerialQueues.get(task.serial);
            if (queue != null) {
                queue.add(task);
                return;
            }
            sSerialQueues.put(task.serial, new ArrayDeque<Task>());
        }
        schedule(task);
    }

    private static void schedule(final Task task) {
        sExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    task.execute();
                } catch (Throwable t) {
                    Log.e(TAG, "task " + task.id + " failed", t);
                } finally {
                    next(task.serial);
                }
            }
        }, Math.max(0L, task.delay), TimeUnit.MILLISECONDS);
    }

    private static void next(String serial) {
        if (serial == null || serial.isEmpty()) {
            return;
        }
        Task next;
        synchronized (sSerialQueues) {
            ArrayDeque<Task> queue = sSerialQueues.get(serial);
            next = queue == null ? null : queue.poll();
            if (next == null) {
                sSerialQueues.remove(serial);
            }
        }
        if (next != null) {
            schedule(next);
        }
    }

    public abstract static class Task {
        final String id;
        final long delay;
        final String serial;

        /**
         * @param id     a name for logs
         * @param delay  milliseconds to wait before running
         * @param serial tasks with the same non-empty serial run one at a time
         */
        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
            this.serial = serial;
        }

        public abstract void execute();
    }
}
