/*
 * Screenshots the app under Robolectric with native graphics. start sets the orientation, builds
 * and resumes Main, then alternates idle and shot. idle advances the paused main looper 16 ms at a
 * time. shot draws the decor view, and any showing dialog, into a bitmap and saves it as a PNG.
 * start returns the activity so a caller can carry on from the last screen.
 */
package dk.laj.solitaire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): Robolectric hosts Main, the loading screen runs to the main menu, and
 * each screen passed is written to target/screens/, in portrait and in landscape.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class Start {
    /**
     * Robolectric qualifiers for 360 by 640 dp at xhdpi, a density of 2, so the portrait display
     * is 720 by 1280 pixels and the landscape display is 1280 by 720.
     */
    static final String SCREEN = "w360dp-h640dp-xhdpi";

    @Test
    public void run() throws IOException {
        start("port");
        start("land");
    }

    /** Starts Main in the orientation ("port" or "land") and lets the loading screen run out. */
    public static Main start(String orientation) throws IOException {
        // Frames come as the clock moves on, so the endless loading animation cannot hold up idle().
        ShadowChoreographer.setPaused(true);
        // The leading + adds the orientation to the qualifiers from @Config instead of replacing
        // them. It must run before the activity is built so that resources load for that
        // orientation.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        // setup drives the activity through create, start and resume, so the first idle already
        // sees a visible window.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle(300);
        shot(main, orientation + "-loading");
        // Counting whole 16 ms steps, the menu shot happens about 5536 ms in: 304 for idle(300),
        // 112 for shot's idle(100), 5008 for idle(5000) and 112 more.
        idle(5000);
        shot(main, orientation + "-main-menu");
        return main;
    }

    /** Runs the main looper for the time given, one display frame after another. */
    public static void idle(long millis) {
        // Time moves in 16 ms steps, about one frame at 60 Hz, and a total that is not a multiple
        // of 16 is rounded up: idle(300) runs 19 steps, or 304 ms.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Writes the activity's window, with the dialog open over it, to target/screens/NAME.png. */
    public static void shot(Activity activity, String name) throws IOException {
        // Lets pending layout and posted work run before capture, so every shot also moves the
        // app's clock on by 112 ms.
        idle(100);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Only the most recent dialog is drawn, and only while it is showing. It has its own decor
        // view, so it is drawn on the same canvas after the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog. For example, a 720-pixel-wide root and a 600-pixel-wide dialog
            // give a shift of (720 − 600) / 2 = 60 pixels.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory. mkdirs returns false when the folder
        // already exists, and that result is not checked.
        new File("target/screens").mkdirs();
        try (OutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
