package velvitro.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stub.server.StubServer;

/**
 * The host's start, not a test: starts the stand-in server, then the app's launcher activity as a
 * launcher would (from the manifest's MAIN/LAUNCHER filter), follows the activities it starts,
 * prints the texts the screen shows and saves a screenshot under target/screenshots.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start(18080);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // A device has an id; Robolectric's has none until one is set.
            android.provider.Settings.Secure.putString(app.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID, "launcher-device");
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            Activity activity = start(Class.forName(found.get(0).activityInfo.name), launcher);
            // Follow what the launcher starts (the login screen for a new user).
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = start(Class.forName(next.getComponent().getClassName()), next);
            }
            View decor = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(decor);
            File out = new File("target/screenshots/launcher.png");
            out.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                    Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Class<?> type, Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the app's background calls to the stand-in server finish and their results land. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
