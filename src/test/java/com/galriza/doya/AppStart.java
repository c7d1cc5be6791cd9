/*
 * Runs as a JUnit class under Robolectric. The @BeforeClass method makes sure a backend listens
 * and publishes its base URL as the doya.baseUrl system property. start resolves the launcher
 * activity from the manifest, drives it through its lifecycle and lets the main looper run for
 * about two seconds. It then prints the visible texts and renders the decor view to a PNG. The
 * looper is paused, so queued main-thread work runs only when it is idled explicitly.
 */
package com.galriza.doya;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.List;

import stubserver.StubServer;

/**
 * The README's start command: boots the application and its launcher activity under Robolectric
 * against the backend replacement, prints what the screen shows and writes target/screen.png.
 * Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    /**
     * One port shared by the probe, the started backend and the published base URL.
     */
    private static final int PORT = 8765;

    /**
     * Uses the backend replacement on 127.0.0.1:8765, starting it there if nothing listens.
     */
    @BeforeClass
    public static void backend() throws Exception {
        // A successful connection means a server already listens and is reused; only a refused
        // connection starts StubServer, and other I/O errors fail the setup.
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            System.out.println("backend: already running on " + PORT);
        } catch (ConnectException e) {
            StubServer.start(PORT);
            System.out.println("backend: started on " + PORT);
        }
        // Set in both branches, before the test method runs.
        System.setProperty("doya.baseUrl", "http://127.0.0.1:" + PORT + "/");
    }

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher match; an app without one fails here with an index error.
        List<ResolveInfo> infos = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        Class<? extends Activity> type = Class.forName(infos.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() runs the activity through create, start, postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Twenty rounds of idling and 100 ms sleeps give background work, such as network
        // responses, time to post back to the main looper.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("activity: " + activity.getClass().getName());
        printTexts(root);
        // Uses the decor view's laid-out size; native graphics mode makes the draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative path: a target directory must exist in the working directory, or the write
        // fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
