package com.dorteno.hsp.samadhicomics.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WeChatUtil {

    /**
     * PNG bytes of the bitmap, for a WeChat thumbnail. needRecycle frees the bitmap afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
