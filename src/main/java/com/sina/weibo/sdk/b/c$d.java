package com.sina.weibo.sdk.b;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class c$d extends c.g {
    public c$d(c task, c.h worker) { task.super(worker); this.this$0$ = task; }

    public final c this$0$;

    @Override
    public final void done() {
        Object result;
        try {
            result = this.get();
        } catch (InterruptedException e) {
            throw new RuntimeException("An error occur while execute doInBackground().");
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occur while execute doInBackground().");
        } catch (CancellationException e) {
            this$0$.x.obtainMessage(3, new c.f(this.this$0$, null)).sendToTarget();
            return;
        } catch (Throwable e) {
            throw new RuntimeException("An error occur while execute doInBackground().");
        }
        this$0$.x.obtainMessage(1, new c.f(this.this$0$, result)).sendToTarget();
    }

    @Override
    public final int compareTo(Object o) {
        return 0;
    }
}
