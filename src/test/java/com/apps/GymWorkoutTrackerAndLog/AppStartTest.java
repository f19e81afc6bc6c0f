/*
 * Finds the launcher activity through the package manager and starts it in Robolectric on a
 * fixed-size screen with native graphics. It then draws the whole window into a bitmap and saves
 * it as a PNG. Finally it walks the view tree to collect every visible non-empty text, printing
 * them and failing if there are none.
 */
package com.apps.GymWorkoutTrackerAndLog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start command: launches the launcher activity that AndroidManifest.xml names, writes a PNG of
 * its first screen to target/start.png and prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void startsLauncherActivity() throws Exception {
        // A null intent means the manifest declares no launcher activity; the assertion below
        // reports that case.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("AndroidManifest.xml names no launcher activity", launch);
        // The class is loaded by the name in the intent and cast to Activity, so a launcher entry
        // that is not an Activity fails here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the window is laid out before it is measured
        // and drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the screen qualifiers on the
        // class determine.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist; otherwise the stream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Started " + launcher.getName() + " (screenshot: target/start.png). Texts on screen:" + texts);
        assertTrue("the first screen shows no text", texts.length() > 0);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Views that are not visible on screen, including clipped or zero-size ones, are skipped
        // together with their whole subtree.
        if (!view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        // Only non-empty texts are gathered, so the final length check fails only when nothing
        // readable is shown.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
