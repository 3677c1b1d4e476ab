/*
 * Shows a list of strings as short-lived bubbles scattered at random spots over this layout.
 * openDm fills a queue and starts a single-thread scheduler, and each tick of that scheduler posts
 * a task to the UI thread. That task takes one string, builds a TextView for it, places it at a
 * random margin and runs a scale-then-fade animation whose end removes the view. closeDm and
 * detaching from the window stop the scheduler, and detaching also drops every bubble on screen.
 * Each string is shown at most once, since the queue is drained and only refilled by another
 * openDm.
 */
package com.dorteno.hsp.samadhicomics.customview.danmu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorteno.hsp.samadhicomics.R;

import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * DMView
 */

public class DMView extends FrameLayout {
    /**
     * Null before the first openDm and replaced by each call; once shut down it starts no further
     * ticks, though tasks it already posted to the UI thread still run.
     */
    private ScheduledExecutorService timer;
    /**
     * Drained one entry per tick on the UI thread. The queue rejects null, so a null list or a
     * null entry makes openDm throw NullPointerException.
     */
    private LinkedBlockingQueue<String> dmList = new LinkedBlockingQueue<>();
    /**
     * The fixed seed 1 makes the sequence of bubble positions the same for every instance and
     * every run.
     */
    private Random random = new Random(1);
    /**
     * An UNSPECIFIED spec with size 0 lets each bubble measure to its natural text size, ignoring
     * this view's bounds.
     */
    private int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    public DMView(Context context) {
        super(context);
    }

    public DMView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DMView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Bubbles still on screen are dropped at once instead of finishing their fade; the queue is
     * left as is, and a later openDm clears it anyway.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //去除所有子视图
        removeAllViews();
        //关闭定时线程池
        if (timer != null) {
            timer.shutdown();
        }
    }

    /**
     * 开启弹幕
     *
     * @param danmuList 要显示的弹幕内容
     */
    public void openDm(List<String> danmuList) {
        // Strings left from an earlier call are discarded, so a new list replaces the old one
        // rather than extending it.
        dmList.clear();
        dmList.addAll(danmuList);
        // Must exist before showDM, which schedules on it. An earlier timer is shut down first.
        closeDm();
        timer = Executors.newSingleThreadScheduledExecutor();
        showDM();
    }

    /**
     * 关闭弹幕，不在循环显示了
     */
    public void closeDm() {
        // Only stops future ticks; bubbles already shown finish their animation and unshown
        // strings stay queued. Calling it again on a shut-down executor has no further effect.
        if (timer != null) {
            timer.shutdown();
        }
    }

    /**
     * 定时从队列中取出弹幕，并在主线程中显示
     */
    private void showDM() {
        // The first tick comes after 1000 ms, then each one 500 ms after the previous one ends. A
        // tick only posts, so bubbles appear about every 500 ms, and ticks keep coming after the
        // queue is empty until the executor is shut down.
        timer.scheduleWithFixedDelay(
                new Runnable() {
                    @Override
                    public void run() {
                        // Views may only be created and changed on the UI thread, so the scheduler
                        // thread hands the work over through this view's message queue.
                        post(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        final String poll = dmList.poll();
                                        // The queue is empty: this tick shows nothing, and the
                                        // schedule keeps running.
                                        if (poll == null) {
                                            return;
                                        }
                                        // These sizes are read each time a bubble is shown, so new
                                        // bubbles stay within the current size; before the first
                                        // layout both are 0.
                                        final int height = DMView.this.getMeasuredHeight();
                                        final int width = DMView.this.getMeasuredWidth();
                                        //根据弹幕内容创建TextView
                                        final TextView details =
                                                new TextView(DMView.this.getContext());
                                        //弹幕高度
                                        int itemHeight = (int)
                                                (DMView.this.getResources()
                                                                .getDimension(R.dimen.dp_28)
                                                        + 0.5);
                                        // Adding 0.5 before the int cast rounds the pixel size to
                                        // the nearest whole pixel, e.g. 38.6 px becomes 39 and
                                        // 38.4 becomes 38; the padding below is rounded the same
                                        // way.
                                        details.setMinHeight(itemHeight);
                                        // A bare float here is taken as scaled pixels (sp), so the
                                        // text follows the user's font scale.
                                        details.setTextSize(16);
                                        details.setGravity(Gravity.CENTER);
                                        details.setTextColor(Color.WHITE);
                                        details.setBackgroundResource(R.drawable.dm_bg);
                                        details.setText(poll);
                                        //弹幕内容距离左右的距离
                                        int padding = (int)
                                                (DMView.this.getResources()
                                                                .getDimension(R.dimen.dp_14)
                                                        + 0.5);
                                        details.setPadding(padding, 0, padding, 0);
                                        FrameLayout.LayoutParams params =
                                                new FrameLayout.LayoutParams(
                                                        LayoutParams.WRAP_CONTENT,
                                                        LayoutParams.WRAP_CONTENT);
                                        // params is the object the child keeps, so the margins set
                                        // below are read when the pending layout runs.
                                        DMView.this.addView(details, params);
                                        //测量
                                        details.measure(spec, spec);
                                        //随机水平位置
                                        float hspace =
                                                (width - details.getMeasuredWidth())
                                                        * random.nextFloat();
                                        //随机垂直位置
                                        float vspace =
                                                (height - details.getMeasuredHeight())
                                                        * random.nextFloat();
                                        // nextFloat lies in [0, 1), so the left edge lands between
                                        // 0 and the free width; e.g. a 1080 px view, a 280 px
                                        // bubble and a draw of 0.5 give a margin of 400. A bubble
                                        // larger than this view makes the free space, and so the
                                        // margin, negative.
                                        params.leftMargin = (int) hspace;
                                        params.topMargin = (int) vspace;

                                        // The set holds a 100 ms scale from 0.9 to 1.1, a 300 ms
                                        // scale from 1 to 0.9 starting at 100 ms (both about the
                                        // bubble's centre) and an 800 ms fade to clear starting at
                                        // 3000 ms, so the whole set lasts 3800 ms.
                                        AnimationSet animset = new AnimationSet(true);

                                        final ScaleAnimation scaleAnimation =
                                                new ScaleAnimation(
                                                        0.9f,
                                                        1.1f,
                                                        0.9f,
                                                        1.1f,
                                                        Animation.RELATIVE_TO_SELF,
                                                        0.5f,
                                                        Animation.RELATIVE_TO_SELF,
                                                        0.5f);
                                        scaleAnimation.setDuration(100);
                                        animset.addAnimation(scaleAnimation);

                                        ScaleAnimation shrinkAnimation =
                                                new ScaleAnimation(
                                                        1,
                                                        0.9f,
                                                        1,
                                                        0.9f,
                                                        Animation.RELATIVE_TO_SELF,
                                                        0.5f,
                                                        Animation.RELATIVE_TO_SELF,
                                                        0.5f);
                                        shrinkAnimation.setDuration(300);
                                        shrinkAnimation.setStartOffset(100);
                                        animset.addAnimation(shrinkAnimation);

                                        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
                                        alphaAnim.setDuration(800);
                                        alphaAnim.setStartOffset(3000);
                                        animset.addAnimation(alphaAnim);
                                        animset.start();
                                        animset.setAnimationListener(
                                                new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(
                                                            Animation animation) {}

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        // Removal waits until the set ends, about 3.8 s
                                                        // after the bubble appears, and is posted so that it
                                                        // runs as its own step on the UI thread.
                                                        post(
                                                                new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        //动画结束后移除弹幕
                                                                        DMView.this.removeView(
                                                                                details);
                                                                    }
                                                                });
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(
                                                            Animation animation) {}
                                                });
                                        details.startAnimation(animset);
                                    }
                                });
                    }
                },
                1000,
                500,
                TimeUnit.MILLISECONDS);
    }
}
