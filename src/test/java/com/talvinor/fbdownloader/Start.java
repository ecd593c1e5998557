package com.talvinor.fbdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talvinor.fbdownloader.model.Category;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import publisher.PublisherServer;

/**
 * The start (mvn test -Dtest=Start): the host's part. It starts the stub server, points the app at
 * it, runs MainActivity under Robolectric, saves a screenshot of each tab into target/ and prints
 * what the saved-videos grid holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        PublisherServer server = new PublisherServer().pointAppAtIt();
        // Background tasks run as they are started, so the categories are in before the tabs resume.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        settle();
        screenshot(activity, "target/browser.png");

        activity.getSupportActionBar().setSelectedNavigationItem(1);
        settle();
        screenshot(activity, "target/saved-videos.png");

        Fragment saved = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        Field field = saved.getClass().getDeclaredField("allFilesWithPromotion");
        field.setAccessible(true);
        System.out.println("SAVED VIDEOS grid:");
        for (Category cell : (List<Category>) field.get(saved)) {
            System.out.println(cell.isFile() ? "  video file " + cell.getFilePath() : "  category " + cell.getName() + " -> " + cell.getRedirectPackageID());
        }
        server.stop();
    }

    /** Lets the main looper, the image loader's threads and the animations run for three seconds. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void screenshot(MainActivity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
