/*
 * Draws the current progress as a centred, bold, white percentage label on top of the standard
 * progress bar. Both setProgress overloads rebuild the label before delegating, so the redraw they
 * cause shows the new value.
 */
package com.dorteno.hsp.samadhicomics.customview.textprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dorteno.hsp.samadhicomics.R;

public class TextProgressBar extends ProgressBar {
    private Paint textPaint;
    private String progressText;
    private Rect textBound = new Rect();

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextProgressBar);
        // When the attribute is unset, the size is 20 px.
        int textSize = a.getDimensionPixelSize(R.styleable.TextProgressBar_progressTextSize, 20);
        a.recycle();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
    }

    /**
     * The text's bounding box is centred, not its baseline. E.g. width 200 with bounds 1 to 41
     * gives x = 100 - 21 = 79, and height 40 with bounds top -14, bottom 0 gives y = 20 + 7 = 27.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.getTextBounds(progressText, 0, progressText.length(), textBound);
        //计算出这时文本显示在中间的话应该处于的坐标
        int x = getWidth() / 2 - textBound.centerX();
        int y = getHeight() / 2 - textBound.centerY();
        canvas.drawText(progressText, x, y, textPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The raw value is shown with a percent sign and is not scaled by getMax(), so it reads as
        // a percentage only when max is 100.
        progressText = progress + "%";
        super.setProgress(progress);
    }

    @Override
    public void setProgress(int progress, boolean animate) {
        progressText = progress + "%";
        super.setProgress(progress, animate);
    }
}
