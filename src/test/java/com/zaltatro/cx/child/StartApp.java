/*
 * Starts a local backend server, points child.api.host at it and connects a player service, then
 * launches the app's launcher activity. If that activity starts another one, only that first
 * follow-up is launched and treated as the screen. Between steps the main looper runs alongside
 * real sleeps so network replies can land. It then prints the visible texts and draws the screen
 * to a PNG, and it stops the server in finally even when a step throws.
 */
package com.zaltatro.cx.child;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app in Robolectric as Android would start it, against the
 * backend stand-in on this machine, then prints the visible texts of the screen that comes up and
 * saves it as target/start-screen.png. Not part of the test run (run it with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // The property is set before any activity is built, so the app's requests go to this
        // server.
        System.setProperty("child.api.host", server.url());
        TestBackend.connectPlayer();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity entry = launch(launch);
            // This is the intent the entry activity started during setup, for example a launch
            // screen moving on, or null if it started none.
            Intent next = shadowOf(entry).getNextStartedActivity();
            Activity screen = next == null ? entry : launch(next);
            runLooper(3000);
            System.out.println("Screen: " + screen.getClass().getName());
            printTexts(screen.getWindow().getDecorView());
            save(screen.getWindow().getDecorView(), new File("target/start-screen.png"));
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        // setup() takes the activity through create, start and resume, and makes it visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        runLooper(1500);
        return activity;
    }

    /** Lets the main looper run while background requests come back. */
    private static void runLooper(long millis) throws InterruptedException {
        // Each round advances the looper clock by 100 ms and also sleeps 100 ms of real time so
        // worker threads can post their results; 3000 ms gives 30 rounds.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out view still gets a
        // 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getPath());
    }
}
