/*
 * Provides one process-wide set of executors, created lazily by getInstance with double-checked
 * locking on the volatile field so concurrent first callers share a single instance. Disk work and
 * general serial work each run on their own single background thread, network work shares a pool
 * of three threads, and the main-thread executor hands tasks to the UI looper.
 */
package com.dorteno.hsp.samadhicomics;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static volatile AppExecutors instanece;
    private Executor diskIO = Executors.newSingleThreadExecutor();
    private Executor singleThread = Executors.newSingleThreadExecutor();
    /**
     * Up to three network tasks run at once; further ones queue until a pool thread frees up.
     */
    private Executor networkIO = Executors.newFixedThreadPool(3);
    private Executor mainExecutor = new MainThreadExecutor();

    public static AppExecutors getInstance(){
        if (instanece == null) {
            synchronized (AppExecutors.class) {
                if (instanece == null) {
                    instanece = new AppExecutors();
                }
            }
        }
        return instanece;
    }

    private AppExecutors() {
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor singleThread() {
        return singleThread;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainExecutor;
    }

    public static class MainThreadExecutor implements Executor {

        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            // The task runs asynchronously on a later pass of the main looper, even when execute
            // is called from the main thread.
            mainThreadHandler.post(runnable);
        }
    }
}
