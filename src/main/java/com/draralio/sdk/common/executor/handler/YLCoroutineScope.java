package com.draralio.sdk.common.executor.handler;

import android.os.Handler;
import android.os.Looper;

import com.draralio.sdk.common.executor.Dispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on the main thread or on background threads, now, after a delay, or repeatedly, and
 * hands back a {@link Job} to cancel them.
 */
public class YLCoroutineScope {

    public static final YLCoroutineScope instance = new YLCoroutineScope();

    private final ExecutorService mIo;
    private final ScheduledExecutorService mTimer;

    private YLCoroutineScope() {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "yl-io-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        mIo = Executors.newCachedThreadPool(factory);
        mTimer = Executors.newSingleThreadScheduledExecutor(factory);
    }

    public Job execute(Dispatcher dispatcher, Runnable runnable) {
        return executeDelay(dispatcher, runnable, 0);
    }

    /**
     * Runs runnable once, delay ms from now.
     */
    public Job executeDelay(Dispatcher dispatcher, final Runnable runnable, long delay) {
        final Job job = new Job();
        schedule(dispatcher, job, new Runnable() {
            @Override
            public void run() {
                if (!job.isCancelled()) {
                    runnable.run();
                }
            }
        }, delay);
        return job;
    }

    /**
     * Runs runnable every period ms, the first time one period from now, until the job is
     * cancelled. The next run is scheduled after the previous one returns.
     */
    public Job executeTime(final Dispatcher dispatcher, final Runnable runnable, final long period) {
        final Job job = new Job();
        schedule(dispatcher, job, new Runnable() {
            @Override
            public void run() {
                if (job.isCancelled()) return;
                runnable.run();
                if (!job.isCancelled()) {
                    schedule(dispatcher, job, this, period);
                }
            }
        }, period);
        return job;
    }

    private void schedule(Dispatcher dispatcher, Job job, final Runnable task, long delay) {
        if (dispatcher == Dispatcher.MAIN) {
            final Handler handler = new Handler(Looper.getMainLooper());
            job.setCanceller(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(task);
                }
            });
            if (delay > 0) {
                handler.postDelayed(task, delay);
            } else {
                handler.post(task);
            }
        } else if (delay > 0) {
            final ScheduledFuture<?> future = mTimer.schedule(new Runnable() {
                @Override
                public void run() {
                    mIo.execute(task);
                }
            }, delay, TimeUnit.MILLISECONDS);
            job.setCanceller(new Runnable() {
                @Override
                public void run() {
                    future.cancel(false);
                }
            });
        } else {
            final Future<?> future = mIo.submit(task);
            job.setCanceller(new Runnable() {
                @Override
                public void run() {
                    future.cancel(false);
                }
            });
        }
    }
}
