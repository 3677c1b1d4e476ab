/*
 * A SwitchCompat that ignores all touch input. After each measure pass, it narrows the track width
 * held in the parent's private field by one thumb width, but never below the minimum switch width.
 */
package com.dorteno.hsp.samadhicomics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import java.lang.reflect.Field;

public class ASwitchCompat extends SwitchCompat {

    public ASwitchCompat(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without calling super keeps every touch from reaching the switch, so it
        // can only be toggled from code.
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //反射调用
        try {
            Field mSwitchWidthField = SwitchCompat.class.getDeclaredField("mSwitchWidth");
            Field mThumbWidthField = SwitchCompat.class.getDeclaredField("mThumbWidth");

            mSwitchWidthField.setAccessible(true);
            mThumbWidthField.setAccessible(true);

            Integer mSwitchWidth = (Integer) mSwitchWidthField.get(this);
            Integer mThumbWidth = (Integer) mThumbWidthField.get(this);

            if (mSwitchWidth == null || mThumbWidth == null) {
                return;
            }

            // With a 100 px track and a 40 px thumb, a 50 px minimum gives 60 px, while a 70 px
            // minimum gives 70 px. Super has already set the measured size, so only later layout
            // and drawing that read this field see the narrower value.
            mSwitchWidthField.setInt(this, Math.max(getSwitchMinWidth(), mSwitchWidth - mThumbWidth));

        } catch (NoSuchFieldException e) {
            // If the library renames these private fields, the lookup fails, the trace is printed
            // and the width is left as super computed it.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public ASwitchCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ASwitchCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
