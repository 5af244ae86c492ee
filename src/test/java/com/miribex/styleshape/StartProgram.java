/*
 * Launches the app under Robolectric as the launcher would, then records the first screen it
 * shows. start brings up the material server, resolves the app's own MAIN/LAUNCHER activity and
 * builds it through setup before handing it to show. show drains the main looper, renders the
 * decor view into a PNG and prints a tree that the recursive dump builds. show is public and
 * static and takes a screen name, so each named screen gets its own file.
 */
package com.miribex.styleshape;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command (README): does the host's part of a launch and no more. It resolves the
 * MAIN/LAUNCHER activity through the PackageManager, starts it as Android would (with the local
 * material server of stubs/ running), then writes a PNG
 * of each screen it shows to target/screens and prints its view tree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        // Started before the activity is built, so whatever setup fetches can reach it.
        MaterialServer.start(new File("stubs/server-data"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If no activity of this package matches, resolveActivity returns null and the next line
        // fails with a NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // Makes the intent explicit, so the built activity receives an intent that names its own
        // component, as after a real launch.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup() drives the activity through create, start, resume and visible before get() hands
        // it back.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        show(activity, "home");
    }

    /** Lets the main looper run, then writes the screen's PNG and prints its views. */
    public static void show(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero size, so a decor view that has not been laid out yields a
        // 1x1 bitmap rather than an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // For example: "== home (package.MainActivity) -> target/screens/home.png".
        StringBuilder tree = new StringBuilder("== " + name + " (" + activity.getClass().getName() + ") -> " + png + "\n");
        dump(root, 0, tree);
        System.out.print(tree);
    }

    /**
     * Pre-order walk with two spaces of indent per level; a view that is not VISIBLE is skipped
     * together with its whole subtree.
     */
    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids made at run time have no resource entry, and the lookup then throws; the
                // line is printed without the id.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1, out);
        }
    }
}
