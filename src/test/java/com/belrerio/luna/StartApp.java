/*
 * Starts the stub servers, then finds and starts the launcher activity. It lets the main looper
 * run three seconds of posted work, then paints every window root onto one screen-sized bitmap,
 * ordered by window type and dimmed where a window asks for it. Each window's visible texts are
 * printed, and the bitmap is written as a PNG only when native graphics mode is active.
 */
package com.belrerio.luna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServers;

/**
 * The start command (see README): runs the app in its host as Android would, from the activity that answers the
 * MAIN/LAUNCHER intent, with the stub servers up; prints its texts, and with -Drobolectric.graphicsMode=NATIVE (x86_64)
 * saves the screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StubServers.start();
        Application app = RuntimeEnvironment.getApplication();
        // The package manager answers with the activity declared for MAIN/LAUNCHER in the
        // manifest, so the test follows the manifest rather than naming a class; with no such
        // activity the intent is null and the next line fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        System.out.println("Launcher: " + launcher.getName());
        // setup() drives the activity through create, start, postCreate, resume and visible, as a
        // real launch would.
        Robolectric.buildActivity(launcher, launch).setup();
        // Robolectric's main looper is paused, so idleFor advances its clock by three seconds and
        // runs everything due by then; delayed work such as a dialog shown after startup is on
        // screen before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        android.util.DisplayMetrics display = app.getResources().getDisplayMetrics();
        // The size comes from the qualifiers: 360dp by 720dp at xhdpi (2x) gives a 720 by 1440
        // pixel bitmap.
        Bitmap screen = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // the activity's window first, then the dialogs over it, placed by their gravity and dimming what is behind
        java.util.List<View> roots = new java.util.ArrayList<>();
        for (String name : windows.getViewRootNames()) roots.add(windows.getRootView(name));
        // An activity's own window has a lower type than the dialogs attached to it, so it is
        // painted first. List.sort is stable, so windows of equal type keep their registration
        // order.
        roots.sort(java.util.Comparator.comparingInt(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type));
        for (View root : roots) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // dimAmount 0.6 gives alpha 153, a black wash over everything painted so far and
                // under this window.
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            // Gravity 0 means none was set, and top-start then pins the window at the origin. For
            // example, a 600 by 400 centered dialog on the 720 by 1440 screen lands at (60, 520).
            Gravity.apply(params.gravity == 0 ? Gravity.TOP | Gravity.START : params.gravity, root.getWidth(), root.getHeight(),
                    new Rect(0, 0, screen.getWidth(), screen.getHeight()), at, root.getLayoutDirection());
            // save and restore confine the translation to this window, so the next one starts
            // again from the screen origin.
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
            System.out.println("Window " + params.getTitle() + ":");
            printTexts(root);
        }
        // The window texts are printed either way; only native graphics mode rasterizes real
        // pixels, so otherwise no file is written.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("Screen not drawn (legacy graphics): add -Drobolectric.graphicsMode=NATIVE on x86_64 for the picture");
            return;
        }
        // The path is relative to the working directory, so a target directory must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start-screen.png");
    }

    /**
     * Walks the tree depth-first in child order. isShown is false when the view or any ancestor is
     * hidden, so the early return drops whole hidden subtrees, and empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
