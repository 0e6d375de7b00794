/*
 * main starts BackendServer with port argument 0, publishes its URL as fenroza.api, runs the
 * launch test through JUnitCore, prints any failure traces, stops the server and exits with 0 on
 * success or 1 otherwise. launch finds the launcher activity through the package manager and
 * drives it to the resumed state. It then drains the main looper, renders the decor view to a PNG
 * and walks the view tree printing its visible texts.
 */
package com.fenroza.service.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenroza.service.server.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part. Starts the backend replacement, points the app at it
 * (fenroza.api), launches the manifest's launcher activity under Robolectric and writes a PNG of
 * the screen (-Dscreen.out) and its visible texts. Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(0);
        // This must be set before run() below, because the app starts inside that call.
        System.setProperty("fenroza.api", server.url());
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // System.exit ends the JVM even if threads are still running, and the exit code lets a
        // calling script see whether the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is loaded by name. A launcher that is not an Activity fails here with
        // ClassCastException, and a missing launch intent fails with a NullPointerException on the
        // line above.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the decor view is
        // attached and laid out.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the tasks already posted to the main thread, such as handler posts made during
        // start-up, so the drawn screen reflects them.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // This default path is used when -Dscreen.out is not given; its parent folders are created
        // next.
        File out = new File(System.getProperty("screen.out", "target/screenshots/start.png"));
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println(cls.getSimpleName() + " started; screen written to " + out);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not VISIBLE, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // Non-empty text is printed as it is. An EditText with empty text shows its hint
            // instead, while an empty plain TextView keeps its empty text and prints nothing.
            CharSequence text = t.getText().length() > 0 || !(t instanceof EditText) ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
