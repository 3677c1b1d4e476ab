/*
 * A bound service that meters daily usage while a nonage password is set. Metering starts in
 * onCreate, and clients can restart or stop it through TimerBinder. A Handler reposts tick every
 * 10 seconds; each tick adds 10 seconds to the stored consumed time until it reaches the daily
 * limit in minutes. When the limit is reached, notifyTimeout tells the attached TimeoutListener.
 * If no listener is attached yet, it keeps the timeout pending until setListener delivers it once.
 */
package com.dorteno.hsp.samadhicomics.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.dorteno.hsp.samadhicomics.model.UserInfoBean;

public class NonageService extends Service {
    public UserInfoBean userInfo;
    public TimeoutListener listener;
    public boolean pendingTimeout = false;
    public Handler handler;
    public Runnable tickTask;

    public class TimerBinder extends Binder {
        public void setListener(TimeoutListener listener) {
            NonageService.this.setListener(listener);
        }

        public void start() {
            NonageService.this.scheduleCheck();
        }

        public void stop() {
            NonageService.this.cancelCheck();
        }
    }

    // Adds 10 seconds of usage per run until the daily limit (in minutes) is reached
    private void tick() {
        if (TextUtils.isEmpty(userInfo.getNonagePwd())) {
            return;
        }

        long consumed = userInfo.getNonageTimeConsumed();
        int minutes = userInfo.getNonageTime();
        if (minutes <= 0) {
            return;
        }

        // 60L makes the limit a long in seconds; a 40-minute limit gives 2400 seconds, reached
        // after 240 ticks.
        if (consumed < minutes * 60L) {
            UserInfoBean.Editor.edit(this)
                    .setNonageTimeConsumed(userInfo.getNonageTimeConsumed() + 10L)
                    .apply();

            // The same runnable reposts itself, so one chain of ticks keeps running until the
            // limit is hit or cancelCheck removes it.
            handler.postDelayed(tickTask, 10 * 1000L);

        } else {
            notifyTimeout();
        }
    }

    // Remembers the timeout if no listener is attached yet
    public final void notifyTimeout() {
        if (listener == null) {
            // Only a flag is kept, so several timeouts before a listener attaches are delivered as
            // one.
            pendingTimeout = true;

        } else {
            listener.onTimeout();
        }
    }

    public void setListener(TimeoutListener listener) {
        this.listener = listener;
        // The pending flag is cleared before the callback, so the stored timeout reaches only the
        // first listener set.
        if (pendingTimeout) {
            pendingTimeout = false;
            listener.onTimeout();
        }
    }

    public final void scheduleCheck() {
        // Cancelling first means a repeated start() replaces the chain of ticks rather than adding
        // a second one that would count time twice as fast.
        cancelCheck();

        if (TextUtils.isEmpty(userInfo.getNonagePwd())) {
            return;
        }

        long consumed = userInfo.getNonageTimeConsumed();
        int minutes = userInfo.getNonageTime();
        if (minutes <= 0) {
            return;
        }

        if (consumed < minutes * 60L) {
            // No time is added here; the first increment happens on the tick 10 seconds later.
            handler.postDelayed(tickTask, 10 * 1000L);

        } else {
            notifyTimeout();
        }
    }

    public final void cancelCheck() {
        handler.removeCallbacks(tickTask);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new TimerBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        userInfo = new UserInfoBean(this);
        // A Handler built with no arguments uses the looper of the creating thread, so tick runs
        // on the thread that ran onCreate.
        handler = new Handler();
        tickTask = this::tick;
        scheduleCheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCheck();
    }

    public interface TimeoutListener {
        void onTimeout();
    }

}
