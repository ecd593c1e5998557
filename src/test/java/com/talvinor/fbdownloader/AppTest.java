/*
 * Base class for the Robolectric tests. Each test gets a fresh stub server, AsyncTasks that run
 * synchronously on the caller and a zeroed listing-ad counter, and the server is stopped
 * afterwards. The helpers start MainActivity, advance the main looper's clock, plant files in the
 * saved-videos folder, switch to the second page and reach its fragment. They also drive the
 * options menu and read the next started intent.
 */
package com.talvinor.fbdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Window;
import android.widget.GridView;

import com.android.internal.view.menu.MenuBuilder;
import com.talvinor.fbdownloader.adapters.VideoListingFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import publisher.PublisherServer;

/** Runs the app from MainActivity against the stub server; background tasks run as they start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected PublisherServer server;

    @Before
    public void startServer() throws IOException {
        server = new PublisherServer().pointAppAtIt();
        // Running each AsyncTask's work on the thread that executes it makes results visible as
        // soon as execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The counter is static, so without this reset a count from one test would carry into the
        // next.
        MainActivity.listingAdCounter = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static MainActivity start() {
        // setup drives the activity through create, start, post-create and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SAVED VIDEOS scans the folder one second after it resumes.
        idle(Duration.ofSeconds(1));
        return activity;
    }

    protected static void idle(Duration duration) {
        // Runs every main-looper task due within the given span, moving the fake clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    protected static File savedVideo(String name) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "FacebookVideos");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writing the name's bytes gives the file non-empty content.
            out.write(name.getBytes());
        }
        return file;
    }

    /** The SAVED VIDEOS page, shown and scanned. */
    protected static GridView savedVideos(MainActivity activity) {
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        idle(Duration.ofSeconds(1));
        return (GridView) fragment(activity).getView().findViewById(R.id.gridview);
    }

    protected static VideoListingFragment fragment(MainActivity activity) {
        // FragmentPagerAdapter tags its pages "android:switcher:" + pager id + ":" + position, so
        // this finds page 1.
        return (VideoListingFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
    }

    /** Builds the options menu as the action bar does and selects the item. */
    protected static void selectMenuItem(MainActivity activity, int id) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
        idle(Duration.ofSeconds(1));
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
