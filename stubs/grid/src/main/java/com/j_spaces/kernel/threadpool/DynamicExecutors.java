// Stand-in for the grid's thread pool factory: a pool that grows to its maximum before queueing.
package com.j_spaces.kernel.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DynamicExecutors {

    public static ThreadFactory daemonThreadFactory(final String namePrefix) {
        final AtomicInteger number = new AtomicInteger();
        return new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, namePrefix + "-" + number.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    /**
     * New tasks start new threads up to max; beyond that they wait in the queue. Idle threads above
     * min end after keepAliveTime milliseconds.
     */
    public static ExecutorService newScalingThreadPool(int min, int max, long keepAliveTime, ThreadFactory threadFactory) {
        final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                // Refused, so the pool adds a thread; at max the rejection handler queues it.
                return false;
            }
        };
        return new ThreadPoolExecutor(min, max, keepAliveTime, TimeUnit.MILLISECONDS, queue,
                threadFactory, new RejectedExecutionHandler() {
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor pool) {
                        try {
                            queue.put(r);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                });
    }
}
