package com.dorteno.hsp.samadhicomics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteno.hsp.samadhicomics.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (scripts/start.sh): the app as Android runs it, against the API server replacement on
 * 127.0.0.1. MyApplication is created, the launcher activity is started by its intent, the welcome
 * ad counts down, and the screen it reaches is printed and saved as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("API server replacement: " + server.baseUrl());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(MainActivity.class), launcher).setup().get();
        RecyclerView homeList = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> activity.findViewById(R.id.ad_layout).getVisibility() == View.GONE
                && homeList.getAdapter() != null && homeList.getAdapter().getItemCount() > 1);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Visible text: " + visibleText(activity));
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
