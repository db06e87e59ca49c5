/*
 * Runs HTTP request tasks on a single shared thread pool, created on first use and never shut
 * down.
 */
package com.lanrelor.reunion.core.helper.f;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class RequestExecutor {
    /**
     * volatile is needed for the double-checked locking below, so other threads see a fully built
     * pool.
     */
    private volatile static ExecutorService executor;

    private RequestExecutor() {
    }

    private static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (RequestExecutor.class) {
                if (executor == null) {
                    // Core and maximum size are both 2 and the queue is unbounded, so at most two
                    // tasks run at once and the rest wait without limit.
                    executor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new NamedThreadFactory("PUBLISH.HttpRequest"));
                }
            }
        }
        return executor;
    }

    static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    static class NamedThreadFactory implements ThreadFactory {
        private final String threadName;

        NamedThreadFactory(String threadName) {
            this.threadName = threadName;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Every thread gets the same name, so the two pool threads cannot be told apart by
            // name.
            return new Thread(r, threadName);
        }
    }

}
