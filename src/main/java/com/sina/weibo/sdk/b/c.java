/*
 * Provides a base for one-shot background jobs. The constructor wires a worker that runs o() at
 * thread priority T, a FutureTask d around that worker, and a main-looper Handler. Running S on a
 * thread is left to callers. When S completes, d.done reads the result and posts message 1, and
 * the handler calls onPostExecute on the main thread and sets Q to b.ab. A cancellation posts
 * message 3, which the handler ignores.
 */
package com.sina.weibo.sdk.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class c<Params, Progress, Result> {
    public Handler x;
    public final FutureTask<Result> S;
    public Params[] U;
    /**
     * Volatile because done and the handler change it from different threads. It starts at b.Z.
     */
    public volatile int Q;
    /**
     * Passed to Process.setThreadPriority, where larger values mean lower priority.
     */
    public int T;
    public final h<Params, Result> R;

    public c() {
        x = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                f holder = (f)(msg).obj;
                switch ((msg).what) {
                    case 1:
                        // For message 1, holder.b wraps the single result passed to f's varargs,
                        // so b[0] is the value o() returned.
                        c.a(holder.a, holder.b[0]);
                        (msg).obj = null;
                        break;
                    default:
                        break;
                }
            }
        };
        Q = b.Z;
        T = 5;
        // The byte constructor only delegates to the no-argument one.
        R = new h<Params, Result>((byte) 0) {
            @Override
            public final Result call() {
                android.os.Process.setThreadPriority(c.this.T);
                return c.this.o();
            }
        };
        S = new d(this, R);
    }

    public static void a(c task, Object result) {
        task.onPostExecute(result);
        // Q changes only after onPostExecute returns, so the callback still sees the earlier
        // state.
        task.Q = b.ab;
    }

    /**
     * Runs on whichever thread executes S, never on the main looper unless the caller runs it
     * there.
     */
    public abstract Result o();

    public void onPostExecute(Result result) {
    }

    public static final class f<Data> {
        public final c a;
        public final Data[] b;

        @SafeVarargs
        public f(c task, Data... data) {
            this.a = task;
            this.b = data;
        }
    }

    public static final class b {
        public static final int Z = 1;
        public static final int aa = 2;
        public static final int ab = 3;
        private static final int[] ac = new int[]{Z, aa, ab};

        protected b() {
        }

        public static int[] p() {
            // Returns a copy so callers cannot change the shared array.
            return ac.clone();
        }
    }

    public abstract static class h<Params, Result> implements Callable<Result> {
        public Params[] a;
        /**
         * g copies this value into its own field a when it wraps the worker.
         */
        public int b = 10;

        public h() {
        }

        public h(byte marker) {
            this();
        }
    }

    /**
     * g is an inner class, so d must supply its enclosing c through task.super(worker).
     */
    public abstract class g extends FutureTask<Result> implements Comparable<Object> {
        public int a;

        public g(h worker) {
            super(worker);
            a = worker.b;
        }
    }

    public static final class d extends c.g {
        public d(c task, c.h worker) { task.super(worker); this.this$0$ = task; }

        public final c this$0$;

        @Override
        public final void done() {
            Object result;
            try {
                // done runs after completion, so get returns at once or throws.
                result = this.get();
            } catch (InterruptedException e) {
                // A failure in o() is rethrown on the thread that ran the future, and no message
                // is posted, so onPostExecute never runs.
                throw new RuntimeException("An error occur while execute doInBackground().");
            } catch (ExecutionException e) {
                throw new RuntimeException("An error occur while execute doInBackground().");
            } catch (CancellationException e) {
                // Message 3 falls to the handler's default case, so nothing runs on the main
                // thread and Q stays unchanged.
                this$0$.x.obtainMessage(3, new c.f(this.this$0$, null)).sendToTarget();
                return;
            } catch (Throwable e) {
                throw new RuntimeException("An error occur while execute doInBackground().");
            }
            this$0$.x.obtainMessage(1, new c.f(this.this$0$, result)).sendToTarget();
        }

        @Override
        public final int compareTo(Object o) {
            // Every instance compares equal, so ordering by this comparison keeps no priority
            // between tasks.
            return 0;
        }
    }
}
