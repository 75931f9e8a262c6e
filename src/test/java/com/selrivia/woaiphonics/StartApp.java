package com.selrivia.woaiphonics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selrivia.woaiphonics.activity.MainTabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as users run it (README: mvn -B test -Dtest=StartApp): the backend stand-in on loopback, the launcher
 * activity from the manifest, the main screen's texts printed and its window written to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainTabActivity main = AppRun.start();
        View root = main.getWindow().getDecorView().getRootView();
        System.out.println("== " + main.getClass().getSimpleName() + " ==\n" + AppRun.texts(root));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) { // first run: the protocol dialog over the main screen
            System.out.println("== " + dialog.getClass().getSimpleName() + " ==\n"
                    + AppRun.texts(dialog.getWindow().getDecorView()));
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, "main.png").getAbsolutePath());
    }
}
