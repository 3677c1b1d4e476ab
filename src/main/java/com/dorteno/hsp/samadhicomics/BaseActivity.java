/*
 * Base for the app's activities. It keeps a static list of live instances so that finishAll can
 * close them, queues work until the activity is resumed, drops rapid repeat clicks, and forwards
 * permission results to EasyPermissions. Each activity binds NonageService through its NonageTimer
 * in onStart and unbinds in onStop. A timeout from the service becomes a queued task that shows
 * the teen-mode password dialog once the activity is resumed.
 */
package com.dorteno.hsp.samadhicomics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.dorteno.hsp.samadhicomics.dialog.NonageDialog;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.services.NonageService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks, View.OnClickListener {
    /**
     * Shared by every subclass: an instance is added in onCreate and removed in onDestroy, or
     * dropped all at once by finishAll.
     */
    public static final List<BaseActivity> activities = new ArrayList<>();
    /**
     * Tasks from runWhenResumed that arrived while the activity was not resumed; onResume drains
     * them in order and onDestroy discards them.
     */
    public final LinkedList<Runnable> pendingTasks = new LinkedList<>();
    public final NonageTimer nonageTimer = new NonageTimer();

    public static LinkedList getPendingTasks(BaseActivity activity) {
        return activity.pendingTasks;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial leads to the settings dialog. For 65296 the message asks for
        // storage read/write permission, for 65312 it asks for camera permission, and any other
        // code shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == 65296) {
                showPermissionDialog("权限被完全拒绝", "该操作需要读写存储权限，点击确定去设置打开权限",
                        65297);
            } else if (requestCode == 65312) {
                showPermissionDialog("权限被完全拒绝", "该操作需要相机权限，点击确定去设置打开权限",
                        65313);
            }
        }
    }

    public void finishAll() {
        // Loops over a snapshot rather than the live list, then empties the list right away
        // instead of waiting for each onDestroy to remove its entry.
        Object[] objs = activities.toArray();
        for (Object obj : objs) {
            ((BaseActivity) obj).finish();
        }
        activities.clear();
    }

    /**
     * Posts to the UI thread so the lifecycle check and the queue are only touched there. The task
     * runs at once when the activity is resumed; otherwise it is appended for the next onResume.
     */
    public void runWhenResumed(Runnable task) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    task.run();
                } else {
                    getPendingTasks(BaseActivity.this).addLast(task);
                }
            }
        });
    }

    public final void showPermissionDialog(String title, String message, int requestCode) {
        new AppSettingsDialog.Builder(this)
                .setTitle(title)
                .setRationale(message)
                .setRequestCode(requestCode)
                .build()
                .show();
    }

    @Override
    public void onClick(View view) {
        // click_tag holds the elapsedRealtime of the last accepted click. If one click is accepted
        // at 1000 ms, a click at 1200 ms is dropped (200 < 500), and one at 1600 ms passes and
        // becomes the new stamp. A dropped click does not move the stamp.
        Object o = view.getTag(R.id.click_tag);
        if (o != null) {
            long now = SystemClock.elapsedRealtime();
            long oldClickTime = (long) o;
            if (now - oldClickTime < 500) {
                return;
            }
        }
        view.setTag(R.id.click_tag, SystemClock.elapsedRealtime());
        onSlowClick(view);
    }

    /**
     * Subclasses override this rather than onClick, so they receive only clicks that pass the 500
     * ms throttle.
     */
    public void onSlowClick(View view) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE creates the service if needed. Each started activity holds its own
        // binding until onStop.
        bindService(new Intent(this, NonageService.class), nonageTimer, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        unbindService(nonageTimer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes each task before running it, so the queue stays first-in first-out and a task
        // that throws is not run again.
        while (pendingTasks.size() > 0) {
            pendingTasks.removeFirst().run();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activities.remove(this);
        pendingTasks.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call the onPermissionsGranted and onPermissionsDenied callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Binds NonageService while the activity is started. The service counts teen-mode usage; when
     * the daily time is used up, this asks for the teen-mode password with NonageDialog.
     */
    public class NonageTimer implements ServiceConnection, NonageService.TimeoutListener {
        /**
         * Set when the service connects and cleared only by onServiceDisconnected. restart and
         * stop do nothing while it is null.
         */
        public NonageService.TimerBinder binder;

        public void restart() {
            if (binder != null) {
                binder.start();
            }
        }

        public void stop() {
            if (binder != null) {
                binder.stop();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The last activity started receives the timeout.
            if (service instanceof NonageService.TimerBinder) {
                // A binder of any other type is ignored, and the previous binder is kept.
                binder = (NonageService.TimerBinder) service;
                binder.setListener(this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }

        @Override
        public void onTimeout() {
            // Waits until the activity is resumed so that the dialog appears on a visible screen.
            // The tag lookup stops a second timeout from adding another dialog. The password is
            // read from UserInfoBean when the task runs.
            runWhenResumed(() -> {
                if (getSupportFragmentManager().findFragmentByTag("nonage") == null) {
                    NonageDialog.newInstance(new UserInfoBean(BaseActivity.this).getNonagePwd())
                            .show(getSupportFragmentManager(), "nonage");
                }
            });
        }
    }
}
